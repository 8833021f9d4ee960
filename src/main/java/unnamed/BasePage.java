/*
 * Base of the main screen's pages. The constructor inflates the page's layout once and exposes it
 * as both root and view. Subclasses implement bind, and the other hooks default to doing nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.fenvifen.player.app.MainActivity;

/**
 * One page of MainActivity's content frame. showSection calls bind when the session or the content
 * version changed since the last bind, then onVisible; switchSection calls onEnter and onLeave.
 */
public abstract class BasePage {
    public final MainActivity activity;
    /** The activity, under the name the pages' jobs read. */
    public final MainActivity context;
    public final View root;
    public final View view;
    /**
     * Start values -1 and Long.MIN_VALUE mark a page that has not been bound yet.
     */
    public int version = -1;
    public long boundId = Long.MIN_VALUE;

    public BasePage(MainActivity activity, int layoutRes) {
        this.activity = activity;
        this.context = activity;
        // Inflated with no parent and attachToRoot false, so whoever shows the page adds root to
        // the frame itself.
        this.root = LayoutInflater.from(activity).inflate(layoutRes, null, false);
        this.view = root;
    }

    public abstract void bind(ImportRequest request, boolean idChanged);

    public void onVisible() {
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    /** Clears a typed query; true when there was one (the back key then stays on the page). */
    public boolean clearQuery() {
        return false;
    }
}
