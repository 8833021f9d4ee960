/*
 * Decides whether licensed features may run by checking a signed token kept in the "account"
 * preferences against the device id, the package name and a clock that resists being set back.
 * refreshLicense, under mutex, fetches a new token, verifies it, stores it with the related
 * account fields and pins the clock to the token's issue time; getLicenseState and getTrustedTime
 * later read these stored values. Server calls go through authenticate, which supplies the device
 * id on the IO dispatcher and retries once after a refresh when the device is rejected.
 * runPeriodicCheck repeats the refresh every pollInterval seconds and starts fetchAllItems, which
 * resolves pending items under fetchMutex and acknowledges each one.
 */
package unnamed

import android.app.job.JobScheduler
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.provider.Settings
import com.fenvifen.player.app.App
import java.io.Serializable
import java.security.MessageDigest
import kotlin.math.max
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LicenseManager(val app: App) {

    companion object {
        const val PREF_APPEALS = "appeals"
        /**
         * Milliseconds the derived time may run ahead of the stored anchor before getTrustedTime
         * persists a new anchor; until then each call derives the time again from the same anchor.
         */
        const val MAX_CLOCK_DIFF = 20_000L
        const val PREF_UNREAD = "unread"
    }

    /**
     * When false, isLicensed, isAllowed and getTrustedTime skip all checks and getLicenseState
     * reports a seven-day trial.
     */
    val enforceLicense = true
    /**
     * Incremented after each successful refresh, so collectors can react to new licence data.
     */
    val retryCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val pendingList: MutableStateFlow<Any?> = MutableStateFlow(null)
    val mutex = Mutex()
    val fetchMutex = Mutex()
    val publicKeys = lazy(AccountValueInit(this, 0))
    val bootCountLazy = lazy(AccountValueInit(this, 1))
    val configLazy = lazy(StaticValueInit(0))
    val packageNameLazy = lazy(StaticValueInit(1))
    val accountInfo = lazy(AccountValueInit(this, 2))

    var refreshing = false
    var wasLicensed = false
    var unreadCount = 0
    var timeAnchor: TimeAnchor? = null

    // Seconds between two licence checks; updated from every server response.
    var pollInterval = 30


    fun scheduleRefresh() {
        if (refreshing) return
        // The check is not atomic; the lock taken inside fetchAllItems is what keeps runs from
        // overlapping.
        if (fetchMutex.isLocked) return
        app.scope.launch { fetchAllItems() }
    }

    suspend fun submitBatch(items: List<Long>) {
        authenticate(AccountCall(this, items, 1))
    }

    fun isLicensed(): Boolean {
        if (enforceLicense) {
            val s = getLicenseState()
            // Only Year, Trial and Life count as licensed; None, Blocked, Locked and Expired do
            // not.
            if (s !is LicenseState.Year && s !is LicenseState.Trial && s != LicenseState.Life)
                return false
        }
        return true
    }

    fun getDeviceId(): String {
        // A device id stored from a server response wins; otherwise one is derived, with an empty
        // string standing in for a missing android id.
        getAccountPrefs().getString("device", null)?.takeIf { enforceLicense }?.let { return it }
        val androidId = Settings.Secure.getString(app.contentResolver, "android_id") ?: ""
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("$androidId:${app.packageName}".toByteArray(Charsets.UTF_8))
        // The first six digest bytes are joined with colons, so the same android id and package
        // always give the same id.
        return digest.take(6).joinToString(":", transform = ValueFormatter(5))
    }

    fun getLicenseState(): LicenseState {
        if (!enforceLicense) return LicenseState.Trial(
            app.packageManager.getPackageInfo(
                app.packageName, 0
            ).firstInstallTime + 7 * 24 * 60 * 60 * 1000L
        )
        val p = getAccountPrefs()
        val token = p.getString("token", null) ?: return LicenseState.None
        val pair = parseToken(token, publicKeys.value as Map<*, *>)
        val device = getAccountPrefs().getString("device", "") ?: ""
        val packageName = packageNameLazy.value as String

        val now = getTrustedTime()

        // A token that fails verification or was issued for another device or package counts as no
        // licence.
        if (pair == null || pair.device != device || pair.packageName != packageName) return LicenseState.None
        // Token times are in seconds and are compared with trusted milliseconds.
        val expiry = pair.expiry?.times(1000L)
        // Branch order matters: blocked and locked win over expiry, and a token whose checked time
        // has passed becomes None, so staying licensed needs regular refreshes.
        return when {
            pair.status == "blocked" -> LicenseState.Blocked
            pair.status == "locked" -> LicenseState.Locked
            pair.status == "expired" || expiry != null && now >= expiry -> LicenseState.Expired
            pair.status != "ok" || now >= pair.checked * 1000L -> LicenseState.None

            pair.kind == "life" -> LicenseState.Life
            // Year and trial need an expiry; life does not.
            expiry == null -> LicenseState.None
            pair.kind == "year" -> LicenseState.Year(expiry)
            pair.kind == "trial" -> LicenseState.Trial(expiry)
            else -> LicenseState.None
        }
    }

    fun getAccountPrefs(): SharedPreferences = app.getSharedPreferences("account", Context.MODE_PRIVATE)


    /**
     * The shared client is handed this manager on every call.
     */
    fun getConfig(): PairApiClient = (configLazy.value as PairApiClient).also { it.manager = this }


    fun saveTimeAnchor(anchor: TimeAnchor) {
        timeAnchor = anchor
        getAccountPrefs().edit()
            .putLong("time", anchor.time)
            .putLong("time_elapsed", anchor.elapsed)
            .putInt("time_boot", anchor.boot)
            .putBoolean("time_anchored", anchor.anchored)
            .apply()
    }

    suspend fun <T> authenticate(block: (String) -> T): T {
        // Without a stored device the first refresh obtains one, so the call uses the id the
        // server knows.
        if (!getAccountPrefs().contains("device")) refreshLicense()
        val deviceId = getDeviceId()
        try {
            return withContext(Dispatchers.IO) { block(deviceId) }
        } catch (e: RequestException) {
            // a rejected device is retried once after refreshing the licence
            if (e.message != "unknown_device" && e.message != "bad_signature") throw e
            refreshLicense()
        }
        // The refresh may have stored a different device id, so it is read again.
        val newDeviceId = getDeviceId()
        return withContext(Dispatchers.IO) { block(newDeviceId) }
    }

    fun getTrustedTime(): Long {
        if (!enforceLicense) return System.currentTimeMillis()
        var anchor = timeAnchor
        if (anchor == null) {
            if (getAccountPrefs().contains("time")) {
                anchor = TimeAnchor(
                    getAccountPrefs().getLong("time", 0),
                    getAccountPrefs().getLong("time_elapsed", 0),
                    getAccountPrefs().getInt("time_boot", -1),
                    getAccountPrefs().getBoolean("time_anchored", false)
                )
                timeAnchor = anchor
            } else {
                // The stored server time is in seconds; this fallback anchor is not cached in
                // timeAnchor.
                val serverTime = getAccountPrefs().getLong("server_time", 0) * 1000L
                anchor = if (serverTime == 0L) null
                else TimeAnchor(
                    serverTime, SystemClock.elapsedRealtime(), (bootCountLazy.value as Number).toInt(), false
                )
            }
        }
        val wallNow = System.currentTimeMillis()
        val elapsedNow = SystemClock.elapsedRealtime()
        val bootCount = (bootCountLazy.value as Number).toInt()
        val next = when {
            anchor == null -> TimeAnchor(wallNow, elapsedNow, bootCount, false)
            // Same boot and elapsed time has not gone back: the anchor time plus elapsed delta.
            // Example: anchor 1_000_000 ms at elapsed 500, elapsed now 2_500 gives 1_002_000; a
            // server anchor keeps that, an unanchored one takes the later of it and the wall
            // clock.
            anchor.boot == bootCount && elapsedNow >= anchor.elapsed -> {
                val derived = anchor.time + (elapsedNow - anchor.elapsed)
                if (anchor.anchored) TimeAnchor(derived, elapsedNow, bootCount, true)
                else TimeAnchor(max(wallNow, derived), elapsedNow, bootCount, false)
            }

            else -> {
                // After a reboot elapsed time restarts near zero, so anchor plus elapsed is a
                // lower bound; a wall clock more than an hour behind the anchor adds a day.
                // Example: anchor 10_000_000, wall 5_000_000, elapsed 60_000 gives 96_460_000.
                val rebooted = anchor.time + elapsedNow
                val shifted = if (wallNow < anchor.time - 3_600_000) rebooted + 86_400_000 else rebooted
                TimeAnchor(max(wallNow, shifted), elapsedNow, bootCount, false)
            }
        }
        val result = next.time
        // Saved on first use, on a new boot, or after an advance of at least MAX_CLOCK_DIFF.
        if (anchor == null || anchor.boot != next.boot || result - anchor.time >= MAX_CLOCK_DIFF)
            saveTimeAnchor(next)
        return result
    }

    /**
     * Returns the lists loaded from items whose resolution produced a download.
     */
    suspend fun fetchAllItems(): Serializable = fetchMutex.withLock {
        val results = ArrayList<Any?>()
        @Suppress("UNCHECKED_CAST")
        val items = authenticate(AccountQuery(this, 4)) as List<PendingItem>
        processBatch(items, results)
        results
    }

    suspend fun activate(code: String) {
        authenticate(AccountCall(this, code, 0))
        try {
            refreshLicense()
        } catch (e: RequestException) {
            // refresh failures are ignored here
        }
    }

    /**
     * Returns the server's pending item count.
     */
    suspend fun refreshLicense(): Int = mutex.withLock {
        val response = withContext(Dispatchers.IO) { getConfig().refresh(getDeviceId()) }
        val result = withContext(Dispatchers.IO) { parseToken(response.token, publicKeys.value as Map<*, *>) }
        // The token must echo this request's nonce, device and package; any mismatch is reported
        // as a network error.
        if (result == null || result.device != response.device ||
            result.packageName != packageNameLazy.value as String || result.nonce != response.nonce
        ) throw RequestException("network")

        val issued = result.issued
        val current = getAccountPrefs().getString("token", null)?.let { parseToken(it, publicKeys.value as Map<*, *>) }

        // True when kind, status, expiry or level differ from the stored token; a first token
        // counts as unchanged.
        val kindChanged = if (current != null) {
            // a token older than the stored one by more than a day is rejected
            if (issued < current.issued - 24 * 60 * 60) throw RequestException("network")
            !(current.kind == result.kind && current.status == result.status &&
                    current.expiry == result.expiry && current.level == result.level)
        } else {
            false
        }
        val writer = getAccountPrefs().edit()
            .putString("device", response.device)
            .putString("token", response.token)
            .putString("notice", response.notice)
            .putBoolean(LicenseManager.PREF_APPEALS, response.appeals)
            .putInt(LicenseManager.PREF_UNREAD, response.unread)
            .putBoolean("unread_appeal", response.unreadAppeal)

        // The clock only moves to a newer issue time, never back to an older token's.
        if (current == null || issued > current.issued)
            saveTimeAnchor(
                TimeAnchor(
                    issued * 1000, SystemClock.elapsedRealtime(), (bootCountLazy.value as Number).toInt(), true
                )
            )

        // A changed licence is written synchronously before onLicenseChanged runs; otherwise the
        // write is asynchronous.
        if (kindChanged) withContext(Dispatchers.IO) {
            writer.commit()
        }
        else writer.apply()

        pollInterval = response.interval
        // Updated here so runPeriodicCheck compares against the state after this refresh.
        wasLicensed = isLicensed()
        retryCount.update { it + 1 }
        if (kindChanged) app.activityTracker.onLicenseChanged()
        response.update?.let { UpdateState.start(app, it) }
        response.pending
    }

    /**
     * Each item is resolved with the current device id, and every item is acknowledged, whatever
     * it resolved to; an exception stops the remaining items.
     */
    suspend fun processBatch(items: List<PendingItem>, results: ArrayList<Any?>) {
        for (item in items) {
            val deviceId = getDeviceId()
            val result = withContext(Dispatchers.IO) { item.resolve(deviceId) }
            if (result is DownloadResult) results.add(app.session.loadList(result))
            submitBatch(listOf(item.id))
        }
    }

    /**
     * Resets the unread count locally and in preferences; job 7 is cancelled unless the last
     * message is incoming.
     */
    suspend fun clearUnread(): VerifyResponse {
        val response = authenticate(AccountQuery(this, 3)) as VerifyResponse
        getAccountPrefs().edit().putInt(PREF_UNREAD, 0).apply()
        unreadCount = 0
        val last = response.messages.lastOrNull()
        if (last != null && !last.outgoing) return response
        app.getSystemService(JobScheduler::class.java).cancel(7)
        return response
    }

    fun enqueue(items: ArrayList<Long>) {
        // Marks a submission as running; nothing here resets it when the call ends.
        pendingList.value = SubmitInProgress
        app.scope.launch { submitBatch(items) }
    }

    fun isAllowed(currentCount: Int): Boolean {
        if (enforceLicense) {
            val s = getLicenseState()

            // A trial allows only the first item: currentCount 1 under Trial gives false.
            if (s !is LicenseState.Year && s !is LicenseState.Trial && s != LicenseState.Life ||
                getLicenseState() is LicenseState.Trial && currentCount >= 1
            ) return false
        }
        return true
    }

    /**
     * Items the pairing screen could not sync (no phone session) go the background way: each is
     * imported and acknowledged by processBatch.
     */
    fun storeItems(items: ArrayList<ListItem>) {
        // Holding fetchMutex keeps this from interleaving with fetchAllItems.
        app.scope.launch { fetchMutex.withLock { processBatch(items.map { PendingItem(it.id, it.bundle) }, ArrayList()) } }
    }

    /** A code for the phone support page; blocking, run inside authenticate. */
    fun createCode(): SupportCode {
        val (answer, time) = postWithNonce("support/code", getDeviceId()) {}
        return try {
            SupportCode(answer.o.get("code").asString, answer.o.get("token").asString, answer.o.get("expires").asLong, time)
        } catch (e: RuntimeException) {
            // Missing or malformed fields are reported as a network error.
            throw RequestException("network", e)
        }
    }

    /** A signed call to endpoint for deviceId with fresh nonce; the answer and the server time (s) of that nonce. */
    fun postWithNonce(endpoint: String, deviceId: String, fields: (com.google.gson.JsonObject) -> Unit): Pair<c90, Long> {
        val pair = PairApiClient.postWithNonceRetry(getConfig(), endpoint, null, null, {
            // The device is set before the caller's fields, which may replace it, since a Gson
            // property added again overwrites the earlier one.
            it.o.addProperty("device", deviceId)
            fields(it.o)
        }, 6)
        return Pair(pair.first as c90, pair.second as Long)
    }

    suspend fun uploadBlob(name: String, data: ByteArray) {
        authenticate(AccountUpload(this, name, data, 0))
    }

    suspend fun runPeriodicCheck() {
        if (!enforceLicense) return
        while (true) {
            // Nothing is checked until the terms are accepted; acceptance is polled at the current
            // interval.
            while (!app.hasAcceptedTerms()) delay(pollInterval * 1000L)

            try {
                val pending = refreshLicense()
                // Pending items on the server start a background fetch.
                if (pending > 0) scheduleRefresh()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the loop stops with its scope; other errors are
                // swallowed.
                throw e
            } catch (e: Exception) {
                // a failed check is repeated after the next interval
            }
            val licensed = isLicensed()
            // Fires only on a change from licensed to unlicensed, which also happens when a failed
            // check leaves a token that has expired by the trusted clock.
            if (wasLicensed && !licensed) app.activityTracker.onLicenseChanged()
            wasLicensed = licensed
            delay(pollInterval * 1000L)
        }
    }
}
