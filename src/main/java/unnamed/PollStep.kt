/*
 * Called with the device id. It posts pair/poll and turns the JSON answer into a PairSnapshot of
 * state and received lists.
 */
package unnamed

/** Polls the pairing session: its state and the lists sent since the last poll. */
class PollStep(val manager: LicenseManager, val kind: Byte) : (String) -> PairSnapshot {
    override fun invoke(deviceId: String): PairSnapshot {
        // The body block adds nothing beyond what postWithNonce itself sends. Only the first
        // element of its result, the parsed answer, is used.
        val answer = manager.postWithNonce("pair/poll", deviceId) {}.first
        return try {
            val items = ArrayList<ListItem>()
            // A missing items array gives an empty list. Each entry must be an object with a
            // numeric id.
            answer.o.getAsJsonArray("items")?.forEach {
                val item = it.asJsonObject
                items.add(ListItem(item.get("id").asLong, PendingItem.bundleOf(item)))
            }
            PairSnapshot(PairState.of(answer.o.get("state")?.asString), items)
        } catch (e: RuntimeException) {
            throw RequestException("network", e)
        }
    }
}
