/*
 * Runs one of several unrelated no-argument callbacks, chosen by kind, each casting receiver to
 * the type its kind expects. Kind 11 unlocks pairing, kind 14 recreates the activity, and kind 17
 * ends the start screen's intro; any other kind does nothing. invoke always returns Unit, so
 * Kotlin callers of Action get a value.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.fenvifen.player.app.StartActivity;

/** Merged no-argument callbacks; kind picks the body and receiver is what it works on. */
public final class CursorIterator implements Action {
    public final Object receiver;
    public final byte kind;

    public CursorIterator(Object receiver, byte kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // A receiver of the wrong type for its kind throws ClassCastException.
        switch (kind) {
            case 11:
                // Pairing: the parental PIN was given, so new codes may manage lists.
                ((com.fenvifen.player.app.PairActivity) receiver).unlocked = true;
                break;
            case 14:
                // Settings: the language changed, so the screen is rebuilt in it.
                ((Activity) receiver).recreate();
                break;
            case 17: {
                // The intro animation ended (or was ended by a key): hide it, remember it was
                // seen and go on to the terms.
                StartActivity activity = (StartActivity) receiver;
                activity.introPlaying = false;
                activity.introView.setVisibility(View.GONE);
                AppContainer.app(activity).setIntroSeen();
                activity.showTerms();
                break;
            }
            default:
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
