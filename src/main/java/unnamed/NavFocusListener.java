/*
 * Links focus changes on the rail's items to the rail's width.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.fenvifen.player.app.MainActivity;

/** Focus on a rail item (landscape): the rail widens while it holds focus (MainActivity.expandNav). */
public final class NavFocusListener implements View.OnFocusChangeListener {
    public final ViewGroup nav;
    public final MainActivity activity;
    public final byte kind;

    public NavFocusListener(ViewGroup nav, MainActivity activity, byte kind) {
        this.nav = nav;
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Runs both when an item gains focus and when it loses it, since hasFocus is not checked;
     * expandNav works from where focus ends up.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Posted, so the rail sees where focus landed once the move is complete.
        nav.post(() -> activity.expandNav(nav));
    }
}
