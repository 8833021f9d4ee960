/*
 * Sends one account request for a device id and turns the JSON answer into a typed result chosen
 * by kind; any kind other than 3 and 5 uses the pending endpoint. Runtime errors while reading the
 * answer, such as a missing array or field, are rethrown as a RequestException with reason
 * "network".
 */
package unnamed

/**
 * Account queries: 3 = the support thread (SupportThread), 4 = the items waiting for this device
 * (List<PendingItem>), 5 = the device's licences (List<LicenseEntry>).
 */
class AccountQuery(val manager: LicenseManager, val kind: Int) : (String) -> Any {
    override fun invoke(deviceId: String): Any {
        val endpoint = when (kind) { 3 -> "support/thread"; 5 -> "licenses"; else -> "pending" }
        val answer = manager.getConfig().call(endpoint) { it.o.addProperty("device", deviceId) }
        return try {
            when (kind) {
                3 -> SupportThread.from(answer.o)
                // Each licence needs a "text" field; a missing "code" becomes null.
                5 -> answer.o.getAsJsonArray("licenses").map { LicenseEntry(it.asJsonObject.get("text").asString, it.asJsonObject.get("code")?.asString) }
                else -> answer.o.getAsJsonArray("items").map { PendingItem.from(it.asJsonObject) }
            }
        } catch (e: RuntimeException) {
            throw RequestException("network", e)
        }
    }
}
