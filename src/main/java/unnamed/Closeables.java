/*
 * Thin static forwarders that let Java callers reach Kotlin top-level functions and a few view
 * helpers through one class. Only two methods add logic of their own: handleStart writes to the
 * clipboard and dpToPx rounds.
 */
package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** kotlin.io closeFinally under the app's name, plus small view helpers. */
public final class Closeables {
    /** The kotlinx state-flow NULL marker. */
    public static final NullValue NULL = new NullValue();

    public static void closeFinally(Closeable closeable, Throwable cause) {
        // Closes closeable. When cause is non-null, an exception thrown by close is added to cause
        // as suppressed instead of replacing it.
        CloseableKt.closeFinally(closeable, cause);
    }

    /** kotlin.ranges.RangesKt.until(from, to). */
    public static kotlin.ranges.IntRange rangeOf(int from, int to) {
        // The range is half-open: until(2, 5) covers 2, 3 and 4, and from >= to gives an empty
        // range.
        return kotlin.ranges.RangesKt.until(from, to);
    }

    /** The notice's copy button: puts the device id on the clipboard. */
    public static void handleStart(android.app.Activity activity) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The device id is read from the app's database again on every press, on the calling
        // thread.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("device", AppContainer.app(activity).getDatabase().getDeviceId()));
    }

    /** dp to pixels, rounded. */
    public static int dpToPx(android.content.Context context, int dp) {
        // The value is scaled by the display density: 8 dp at density 2.625 is 21.0, so 21 px.
        // Math.round rounds halves up, so 2.5 becomes 3.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Opens an item: movies and series on the detail screen, channels and episodes in the player. */
    public static void openItem(android.content.Context context, Episode item) {
        // The context is cast to Activity, so callers must pass an activity context.
        DetailSupportKt.navigate((android.app.Activity) context, item);
    }

    /** Toggles the item's favourite on IO, then hands the new state to done. */
    public static kotlinx.coroutines.Job runJob(android.content.Context context, kotlinx.coroutines.CoroutineScope scope, Episode item, Handler2 done) {
        // The item is cast to Item, so only rows read back from storage as Item may be passed.
        return LivePageTasksKt.runFavoriteToggle(context, scope, (Item) item, done);
    }
}
