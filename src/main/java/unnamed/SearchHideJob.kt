package unnamed

import android.view.View
import kotlinx.coroutines.delay

/** Delayed updates of the search panel: mode 0 hides a view after three seconds. */
internal class SearchHideJob(
    private val mode: Byte,
    private val view: EpisodeList,
) {
    suspend operator fun invoke() {
        if (mode == 0.toByte())
            delay(3000).also { view.hideTarget.visibility = View.GONE }
        else {
            // After 600 ms, results are reopened only if focus left both the field and the button
            // while the panel is still visible.
            delay(600)
            if (!view.searchField.hasFocus() && !view.searchButton.hasFocus() && view.searchVisible) {
                view.hideJob?.cancel()
                // Skipped while a search is running; the pending hide is cancelled either way.
                if (!view.searching) view.show(view.pendingQuery)
            }
        }
    }
}
