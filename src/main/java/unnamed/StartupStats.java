/*
 * Loads the startup counter once, at construction. Callers change counter and then call save,
 * which writes it asynchronously with apply.
 */
package unnamed;

import android.content.SharedPreferences;

/** A counter kept in the "app" preferences ("startups"); a fresh start with the intro resets it. */
public final class StartupStats {
    public final SharedPreferences prefs;
    public int counter;

    public StartupStats(SharedPreferences prefs) {
        this.prefs = prefs;
        // A missing key reads as 0.
        this.counter = prefs.getInt("startups", 0);
    }

    public final void save() {
        prefs.edit().putInt("startups", counter).apply();
    }
}
