/*
 * Posts the device id to "pair/code" with the unlocked flag. It builds a PairCode from "code" and
 * "expires" read off answer.o, plus the time postWithNonce returns with the answer. Any
 * RuntimeException while reading them, such as a missing field, becomes a RequestException tagged
 * "network".
 */
package unnamed

/** Asks the server for a new pairing code; unlocked tells it the parental PIN was given (or none is set). */
class WaitStep(val manager: LicenseManager, val unlocked: Boolean, val kind: Byte) : (String) -> PairCode {
    override fun invoke(deviceId: String): PairCode {
        val (answer, time) = manager.postWithNonce("pair/code", deviceId) { it.addProperty("unlocked", unlocked) }
        return try {
            PairCode(answer.o.get("code").asString, answer.o.get("expires").asLong, time)
        } catch (e: RuntimeException) {
            throw RequestException("network", e)
        }
    }
}
