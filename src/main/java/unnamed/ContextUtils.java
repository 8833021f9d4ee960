package unnamed;

import android.view.View;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** BuildersKt.launch and other library statics under the app's names, plus the settings binder. */
public final class ContextUtils {
    /** kotlinx DispatchedContinuation's REUSABLE_CLAIMED marker. */
    public static final Object CLAIMED = kotlinx.coroutines.internal.DispatchedContinuationKt.REUSABLE_CLAIMED;

    /** launch(scope, context, block) with the default start (mask 3 = context and start defaulted). */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, context != null ? context : EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /** Guava Longs.concat. */
    public static long[] concat(long[]... arrays) {
        return com.google.common.primitives.Longs.concat(arrays);
    }

    /** kotlin.text checkRadix. */
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    /**
     * Binds the shared settings view (page_settings) of a screen: the language entry opens the
     * language picker, which calls onLanguageChanged after saving; from_web opens pairing.
     */
    public static LicenseController bindSettings(HostActivity activity, View root, Function0<?> onLanguageChanged) {
        LicenseController controller = new LicenseController(activity, root);
        root.findViewById(com.fenvifen.player.app.R.id.language).setOnClickListener(v -> Checks.navigate(activity, onLanguageChanged));
        root.findViewById(com.fenvifen.player.app.R.id.from_web).setOnClickListener(
                v -> activity.startActivity(new android.content.Intent(activity, com.fenvifen.player.app.PairActivity.class)));
        controller.refresh();
        return controller;
    }

    /** Draws a QR code of text into the view (QrImages). */
    public static void showQrCode(android.widget.ImageView view, String text) {
        QrImages.show(view, text);
    }
}
