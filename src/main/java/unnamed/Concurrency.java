/*
 * Static bridges from Java to Kotlin and library functions: lifecycle scopes, one-element lists,
 * the media background executor and the parental-PIN gate. The PIN bridge adapts a Kotlin
 * Function0 to the lambda that ParentalPin.require takes.
 */
package unnamed;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.Executor;

/** Lifecycle scopes and other library statics under the app's names. */
public final class Concurrency {
    /** androidx LifecycleOwnerKt.getLifecycleScope. */
    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        // The returned scope is cancelled when the owner's lifecycle is destroyed.
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> listOf(T element) {
        // Returns an immutable list holding just this element.
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    /** media3 BackgroundExecutor.get(). */
    public static Executor backgroundExecutor() {
        return androidx.media3.common.util.BackgroundExecutor.get();
    }

    /** Runs onUnlocked once the parental PIN was typed (at once when none is set). */
    public static void requirePin(android.app.Activity activity, kotlin.jvm.functions.Function0 onUnlocked) {
        ParentalPin.require(activity, () -> {
            onUnlocked.invoke();
            // Unit is returned because the Kotlin callback type expects a value; the result of
            // onUnlocked is dropped.
            return kotlin.Unit.INSTANCE;
        });
    }
}
