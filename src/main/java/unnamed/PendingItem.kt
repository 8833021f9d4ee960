/*
 * Turns a server JSON item into an id and its encrypted parts, which are decrypted only when
 * asked.
 */
package unnamed

import com.google.gson.JsonObject

/** An item waiting on the server for this device (a list sent while no pairing screen was open). */
class PendingItem(val id: Long, val bundle: CipherBundle) {
    /** The decrypted content (ContentLoadContinuation 0): a list to import, or null when it does not open. */
    fun resolve(deviceId: String): Any? =
        ContentLoadContinuation(bundle, deviceId, null, 0.toByte()).invokeSuspend(kotlin.Unit)

    companion object {
        // The json must hold id, key, iv and payload; if one is missing, get returns null and the
        // as-accessor throws.
        fun from(json: JsonObject) = PendingItem(json.get("id").asLong, bundleOf(json))

        fun bundleOf(json: JsonObject) =
            CipherBundle(json.get("key").asString, json.get("iv").asString, json.get("payload").asString)
    }
}
