/*
 * Static device and policy queries: a readable device description built from Build fields, and
 * whether playback options may be offered. It also forwards to the live page's category picker.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/** Device facts the app reports, plus helpers other screens add. */
public final class DeviceChecks {
    /** The deleted-slot marker of a LongSparseArray-style cache (VectorDrawableLoader). */
    public static final Object DELETED = new Object();

    /** Maker, model and Android version, e.g. "Google Pixel 7 (Android 14)". */
    public static String describe(Context context) {
        // The Build values are fixed for the device, so repeated calls give the same text.
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /** Whether the player may offer its quality choice: only while playback is allowed (App.getQuality is AUTO otherwise). */
    public static boolean isSupported(Context context) {
        return AppContainer.app(context).isPlaybackAllowed();
    }

    /** The live page's category picker (no rail): all channels, the favourites, each group; onPick gets the choice. */
    public static void showCategoryPicker(android.app.Activity activity, CategoryData catalog, Selection selected, Handler2 onPick) {
        // onPick is passed straight through, and the picker decides when to call it.
        CategoryPicker.show(activity, catalog, selected, onPick);
    }
}
