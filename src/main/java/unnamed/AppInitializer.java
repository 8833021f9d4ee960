/*
 * Builds the App's services lazily. Each instance is a Function0 bound to one selector, and invoke
 * constructs that selector's service from the App's own fields and scope. Selector 2 casts
 * app.settingsLazy's value to PlaylistLoader, so that lazy is resolved before the ListManager is
 * built. Selector 6 yields a Boolean rather than a service.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.fenvifen.player.app.App;

import java.io.File;

import kotlin.jvm.functions.Function0;

/** Creates the App's services on first use; selector picks which (see the App's lazy fields). */
public final class AppInitializer implements Function0<Object> {
    public final App app;
    public final byte selector;

    public AppInitializer(App app, byte selector) {
        this.app = app;
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        App app = this.app;
        switch (selector) {
            case 0:
                // Schema version 6 is the last step of onUpgrade.
                return new PlaylistDatabase(app, "playlists.db", null, 6);
            case 1:
                return new PlaylistLoader(app, app.getPlayer());
            case 2:
                return new ListManager(app, app.getPlayer(), (PlaylistLoader) app.settingsLazy.value(), app.scope);
            case 3:
                return new RefreshController(app.scope);
            case 4:
                return new LicenseManager(app);
            case 5:
                return new ViewHolderSource(app);
            case 6:
                // Images may use RGB_565 on low-memory devices (the image loader's allowRgb565).
                return ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
            // Any selector not listed, negatives included, builds the coil disk cache in
            // cache/images. Coil's maxSizePercent takes a fraction, so 0.02 caps it at 2% of the
            // disk space.
            default:
                return new coil3.disk.DiskCache.Builder()
                        .directory(okio.Path.get(new File(app.getCacheDir(), "images")))
                        .maxSizePercent(0.02)
                        .build();
        }
    }
}
