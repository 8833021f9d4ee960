/*
 * A shared base activity. It wraps the base context with the saved language before any resource is
 * read, and it offers back handling through a wrapper built lazily.
 */
package unnamed;

import android.content.Context;

import androidx.activity.ComponentActivity;

/** Base of every screen (BaseActivity is the same class): applies the saved language. */
public abstract class HostActivity extends ComponentActivity {
    /** The activity's OnBackPressedDispatcher, as a BackDispatcher. */
    public final LazyValue backDispatcher = new LazyValue(() -> new ServiceRegistry(getOnBackPressedDispatcher()));

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageManager.applyLanguage(base));
    }
}
