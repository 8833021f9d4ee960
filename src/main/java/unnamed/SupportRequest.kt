/*
 * Called with the device id. It posts support/send with the form fields as JSON properties.
 */
package unnamed

/** Sends a support message (or an appeal while blocked) with the device and app facts. */
class SupportRequest(
    val manager: LicenseManager,
    val isAppeal: Boolean,
    val name: String,
    val email: String,
    val message: String,
    val answer: String,
    val deviceInfo: String,
    val appVersion: String,
) : (String) -> Unit {
    override fun invoke(deviceId: String) {
        // The block fills the request body. appeal goes in as a JSON boolean and the other six
        // values as strings, under fixed keys.
        manager.postWithNonce("support/send", deviceId) {
            it.addProperty("appeal", isAppeal)
            it.addProperty("name", name)
            it.addProperty("email", email)
            it.addProperty("message", message)
            it.addProperty("answer", answer)
            it.addProperty("info", deviceInfo)
            it.addProperty("version", appVersion)
        }
    }
}
