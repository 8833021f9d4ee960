package unnamed

/** Account queries: 3 = the support thread (SupportThread), 4 = the items waiting for this device (List<PendingItem>). */
class AccountQuery(val manager: LicenseManager, val kind: Int) : (String) -> Any {
    override fun invoke(deviceId: String): Any {
        val answer = manager.getConfig().call(if (kind == 3) "support/thread" else "pending") { it.o.addProperty("device", deviceId) }
        return try {
            if (kind == 3) SupportThread.from(answer.o) else answer.o.getAsJsonArray("items").map { PendingItem.from(it.asJsonObject) }
        } catch (e: RuntimeException) {
            throw RequestException("network", e)
        }
    }
}
