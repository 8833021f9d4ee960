/*
 * One class serves several callbacks. first and second carry the arguments, and kind picks the
 * body that runs through the no-argument Action.invoke or the one-argument Function1.invoke.
 */
package unnamed;

import android.content.Context;

/** Merged no-argument callbacks; kind picks the body (0: the image loader's memory cache, 7: the hello reply). */
public final class TrackSelectionCallback implements Action, kotlin.jvm.functions.Function1<Object, Object> {
    public final Object first;
    public final Object second;
    public final byte kind;

    public TrackSelectionCallback(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // A quarter of the app's memory class for decoded images.
                return new coil3.memory.MemoryCache.Builder().maxSizePercent((Context) first, 0.25).build();
            case 7:
                // The licence "hello" reply, checked against the challenge that was sent.
                return HelloResult.from((c90) first, (String) second);
            default:
                // A kind without a no-argument body fails at once instead of returning nothing.
                throw new IllegalStateException("kind " + kind);
        }
    }

    /** Kind 10 (player activity, current quality): a picked video quality other than the current one is saved and applied. */
    @Override
    public final Object invoke(Object choice) {
        // Comparing by reference is enough for enum constants. Re-picking the current quality, or
        // any kind other than 10, does nothing.
        if (kind == 10 && choice != second) {
            ((com.fenvifen.player.app.PlayerActivity) first).applyQuality((TrackSelection) choice);
        }
        return kotlin.Unit.INSTANCE;
    }
}
