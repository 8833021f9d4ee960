/*
 * Self-update flow. UpdateRelease.from reads the hello reply. UpdateState.start decides whether to
 * update and launches the retrying coroutine on the app scope. installUpdate makes one blocking
 * download-and-commit attempt. Once running is set, start returns at once, so no second attempt is
 * launched. The install's outcome arrives later at InstallReceiver, not as a return value.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import com.fenvifen.player.app.App
import com.fenvifen.player.app.InstallReceiver
import java.io.IOException
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/** A newer release the maker's server offers in the hello reply ("update": {version_code, url}). */
class UpdateRelease(@JvmField val versionCode: Long, @JvmField val url: String) {
    companion object {
        /** The reply's "update" object, or null when there is none. */
        @JvmStatic
        fun from(reply: com.google.gson.JsonObject): UpdateRelease? {
            // A missing or non-object "update" gives null. Inside it both fields are required, so
            // a partial object throws.
            val o = reply.get("update")?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
            return UpdateRelease(o.get("version_code").asLong, o.get("url").asString)
        }
    }
}

/** The self-update in progress: the waits before the two retries, and whether one runs. */
object UpdateState {
    @JvmField val retryDelays = longArrayOf(30_000L, 120_000L)
    @JvmField @Volatile var running = false

    /** Starts installing the release when it is newer than this build and no update runs yet. */
    @JvmStatic
    fun start(app: App, release: UpdateRelease) {
        // For example, release 42 against an installed 41 goes ahead, while 41 or lower does
        // nothing.
        if (running || release.versionCode <= SdkInfo.of(app).versionCode) return
        running = true
        app.scope.launch { updateRetryCoroutine(app, release) }
    }
}

/**
 * Downloads the release's APK into a PackageInstaller session and commits it; the result goes to
 * InstallReceiver. "since" in the "reopen" preferences lets ReplacedReceiver reopen the app.
 * Blocking; network failures throw IOException.
 */
fun installUpdate(app: App, release: UpdateRelease) {
    val installer = app.packageManager.packageInstaller
    val sessionId = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
    installer.openSession(sessionId).use { session ->
        try {
            OkHttpClient().newCall(Request.Builder().url(release.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code)
                // Offset 0 and length -1 mean the size is not known in advance. fsync flushes the
                // written bytes into the session before commit.
                session.openWrite("update.apk", 0, -1).use { out ->
                    response.body!!.byteStream().copyTo(out)
                    session.fsync(out)
                }
            }
            // The timestamp is stored before commit, so it is already in place when the installer
            // replaces the running app.
            app.getSharedPreferences("reopen", 0).edit().putLong("since", System.currentTimeMillis()).apply()
            // The installer adds its status extras, so the PendingIntent must be mutable.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
            session.commit(PendingIntent.getBroadcast(app, 0, Intent(app, InstallReceiver::class.java), flags).intentSender)
        } catch (e: Throwable) {
            // Any failure, including a non-success HTTP status, abandons the session so no
            // half-written session is left behind. The error is then rethrown to the caller.
            session.abandon()
            throw e
        }
    }
}
