/*
 * Describes each rail section by its view id, label and icon.
 */
package unnamed;

import com.fenvifen.player.app.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rail's sections in rail order; MainActivity.showSection builds the page of each by ordinal.
 */
public enum NavSection {
    /**
     * The order here is both the rail order and the ordinal showSection uses, so inserting or
     * moving a constant changes which page each item builds.
     */
    SEARCH(R.id.nav_search, R.string.nav_search, R.drawable.ic_nav_search),
    HOME(R.id.nav_home, R.string.nav_home, R.drawable.ic_nav_home),
    LIVE(R.id.nav_live, R.string.nav_live, R.drawable.ic_nav_live),
    MOVIES(R.id.nav_movies, R.string.nav_movies, R.drawable.ic_nav_movies),
    SERIES(R.id.nav_series, R.string.nav_series, R.drawable.ic_nav_series),
    RECENT(R.id.nav_recent, R.string.nav_recent, R.drawable.ic_nav_recent),
    FAVORITES(R.id.nav_favorites, R.string.nav_favorites, R.drawable.ic_star),
    SETTINGS(R.id.nav_settings, R.string.nav_settings, R.drawable.ic_nav_settings);

    /**
     * entries is a read-only, fixed-size list; calling add or set on it throws
     * UnsupportedOperationException.
     */
    public static final List<NavSection> entries = Collections.unmodifiableList(Arrays.asList(values()));

    /**
     * viewId finds a section's rail view, as the back handler does when it moves focus back to the
     * home item.
     */
    public final int viewId;
    public final int labelRes;
    public final int iconRes;

    NavSection(int viewId, int labelRes, int iconRes) {
        this.viewId = viewId;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }
}
