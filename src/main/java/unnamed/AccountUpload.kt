/*
 * Posts the pairing state for a device id through LicenseManager's config: name is sent as the
 * state and data Base64-encoded without line breaks as the key.
 */
package unnamed

import android.util.Base64

/** Sends the pairing screen's list report (name: its JSON) with the key it is sealed for (data). */
class AccountUpload(val manager: LicenseManager, val name: String, val data: ByteArray, val kind: Int) : (String) -> Unit {
    override fun invoke(deviceId: String) {
        manager.getConfig().call("pair/state") {
            it.o.addProperty("device", deviceId)
            it.o.addProperty("state", name)
            it.o.addProperty("key", Base64.encodeToString(data, Base64.NO_WRAP))
        }
    }
}
