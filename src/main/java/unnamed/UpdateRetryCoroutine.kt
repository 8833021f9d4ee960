/*
 * Tries to install an update up to three times on the IO dispatcher. A toast is shown before each
 * retry and another if the update did not succeed, and UpdateState.running is cleared once the
 * loop ends.
 */
package unnamed

import android.widget.Toast
import com.fenvifen.player.app.App
import com.fenvifen.player.app.R
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun updateRetryCoroutine(app: App, updater: UpdateRelease) {
    val retryDelays = UpdateState.retryDelays
    // first attempt runs at once, then two retries
    val delays = longArrayOf(0L, retryDelays[0], retryDelays[1])
    var succeeded = false
    for (delayMs in delays) {
        if (delayMs > 0) {
            val ctx = LanguageManager.applyLanguage(app)
            Toast.makeText(ctx, R.string.update_retrying, Toast.LENGTH_SHORT).show()
            delay(delayMs)
        }
        val result = withContext(Dispatchers.IO) {
            // runCatching keeps the failure so its type can be checked below. Any failure other
            // than IOException ends the loop at once.
            runCatching { installUpdate(app, updater) }
        }
        succeeded = result.isSuccess
        // only I/O failures are retried
        if (result.isSuccess || result.exceptionOrNull() !is IOException) break
    }
    // Cleared whether the loop ended on success or stopped on an error.
    UpdateState.running = false
    if (!succeeded) {
        val ctx = LanguageManager.applyLanguage(app)
        Toast.makeText(ctx, R.string.update_failed, Toast.LENGTH_LONG).show()
    }
}
