package unnamed

import com.fenvifen.player.app.DetailActivity

private suspend fun DetailActivity.loadDetails() {
    load()
}

/** Collects the app state while the activity is at least started. */
private suspend fun DetailActivity.collectAppState() {
    f7.x(this, la0.STARTED) {
        appStore(this@collectAppState).state.collect { state ->
            render(state)
            // render runs first, so during render these fields still hold the previous state's
            // values.
            app = state.app
            ownership = state.ownership
            downloads = state.downloads
        }
    }
}
