/*
 * Handles a long click on a search result by passing the item to Closeables.runJob on the
 * activity's lifecycle scope, then tells the app the library changed when runJob calls back.
 */
package unnamed;

import com.fenvifen.player.app.MainActivity;

/** Kind 14: a long click on a search result toggles its favourite; the pages reload on the library change. */
public final class ActivityAction implements Handler2 {
    public final MainActivity activity;
    public final SearchPage page;
    public final byte kind;

    public ActivityAction(MainActivity activity, SearchPage page, byte kind) {
        this.activity = activity;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public Object handle(Object item) {
        Closeables.runJob(activity, Concurrency.lifecycleScope(activity), (Episode) item, new Handler2() {
            @Override
            public Object handle(Object favorite) {
                AppContainer.app(activity).notifyLibraryChanged();
                return kotlin.Unit.INSTANCE;
            }
        });
        return kotlin.Unit.INSTANCE;
    }
}
