// Stand-in name for androidx.media3.ui.PlayerControlView, the view that owns the settings rows (its row click is private in media3).
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.media3.ui.PlayerControlView;

/**
 * onSettingClicked is empty; media3's opens the speed or track menu.
 */
public class PlaylistAdapter extends PlayerControlView {
    public PlaylistAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A settings row was clicked; the library handles it itself. */
    public void onSettingClicked(int position) {
    }
}
