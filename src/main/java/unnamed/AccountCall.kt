/*
 * Sends one account request that needs no answer for a device id, through LicenseManager's config;
 * kind 0 chooses the activation body, any other kind the acknowledgement body, and the reply is
 * dropped.
 */
package unnamed

import com.google.gson.JsonArray

/** Account calls without an answer: 0 = activate a code (value: String), 1 = acknowledge item ids (value: List<Long>). */
class AccountCall(val manager: LicenseManager, val value: Any, val kind: Int) : (String) -> Unit {
    override fun invoke(deviceId: String) {
        if (kind == 0) {
            manager.getConfig().call("activate") { it.o.addProperty("device", deviceId); it.o.addProperty("code", value as String) }
        } else {
            val ids = JsonArray()
            // Each id is cast to Long, so a list holding anything else throws.
            for (id in value as List<*>) ids.add(id as Long)
            manager.getConfig().call("ack") { it.o.addProperty("device", deviceId); it.o.add("ids", ids) }
        }
    }
}
