package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** Scope and lifecycle helpers. */
public final class LifecycleUtils {
    /** CoroutineScopeKt.CoroutineScope(context). */
    public static ScopeHandle newScope(CoroutineContext context) {
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(context);
        return scope::getCoroutineContext;
    }

    /** True while the owner is at least STARTED. */
    public static boolean isActive(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /** A notice with an OK button; onDismiss runs when it closes (by OK, or by back when cancelable). */
    public static android.app.AlertDialog showNotice(android.app.Activity activity, String title, String message,
                                                     boolean cancelable, kotlin.jvm.functions.Function0<?> onDismiss) {
        return new android.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> onDismiss.invoke())
                .show();
    }

    /** kotlin.io writeText: the text encoded with the charset. */
    public static void write(FileOutputStream out, String text, Charset charset) throws IOException {
        out.write(text.getBytes(charset));
    }
}
