/*
 * Static helpers the screens share: they cast a context's application to App, join two coroutine
 * contexts and binary-search a sorted long array. They also forward to the channel-menu list
 * dialog, the parental lock button and ItemLoader construction. Only the two static fields hold
 * state.
 */
package unnamed;

import android.content.Context;

import com.fenvifen.player.app.App;

import kotlin.coroutines.CoroutineContext;

/** Shared statics: the App of a context, and small helpers other screens add. */
public final class AppContainer {
    /** The terms version the accept button stores ("terms" = 2). */
    public static final int TERMS_VERSION = 2;

    /** A mode byte the terms button reads; nothing depends on it. */
    public static byte mode;

    public static App app(Context context) {
        // Throws ClassCastException if the application object is not an App.
        return (App) context.getApplicationContext();
    }

    /** CoroutineContext.plus. */
    public static CoroutineContext combine(CoroutineContext a, CoroutineContext b) {
        return a.plus(b);
    }

    /** androidx ContainerHelpers.binarySearch: the index of key, or ~insertionPoint. */
    public static int binarySearch(long[] keys, int size, long key) {
        // Searches only the first size entries, which must be in ascending order. Example: keys
        // {10, 20, 30}, size 3, key 25. mid 1 (20 < 25) sets lo to 2, then mid 2 (30 > 25) sets hi
        // to 1, so the result is ~2 = -3.
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint right even when lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            long v = keys[mid];
            if (v < key) {
                lo = mid + 1;
            } else if (v > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    /** A list dialog that stays open while rows are clicked (ChannelMenuJob's arrange and category dialogs). */
    public static void showListDialog(Context context, int titleRes, int hintRes, java.util.List<String> labels,
                                      kotlin.jvm.functions.Function2 onClick, kotlin.jvm.functions.Function0 onDismiss) {
        ChannelMenuTasksKt.showListDialog(context, titleRes, hintRes, labels, onClick, onDismiss);
    }

    /** The settings' parental lock button: shows whether a PIN is set, a click sets or removes it. */
    public static void showLock(android.app.Activity activity, android.widget.Button button) {
        ParentalPin.bindLockButton(activity, button);
    }

    /** A Channel<Unit> of the given capacity (-1 = conflated): the pairing screen's wake-up signal. */
    public static ItemLoader itemLoader(int capacity) {
        return new ItemLoader(capacity);
    }
}
