/*
 * Forwards a view click to a stored Action. Whatever the kind byte is, onClick always ends with a
 * single call to action.perform().
 */
package unnamed;

import android.view.View;

import com.fenvifen.player.app.PlayerActivity;

/**
 * Click listener that performs an action.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final byte kind;
    public final Action action;

    public ActionClickListener(Action action, byte kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        Action action = this.action;
        // Kind 0 and every other kind reach the same perform call, so the kind byte does not
        // change what happens on a click.
        switch (kind) {
            case 0:

                action.perform();
                return;
            default:
                int[] menuIds = PlayerActivity.MENU_IDS;
                action.perform();
                return;
        }
    }
}
