/*
 * One listener class for several buttons. The two-target constructor hands every click to a
 * ClickAction built from both targets, and the one-target constructor dispatches on kind. The type
 * of target depends on kind: a Context for 0 and 4, an ItemViewHolder for 7, and a SearchPage for
 * anything else.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvifen.player.app.PairActivity;
import com.fenvifen.player.app.R;

/**
 * Click listeners by kind. With two targets it is ClickAction of that kind. With one: 0 (add
 * playlist) "from the web" opens pairing, 4 (pairing) copies the device id, 7 picks a player
 * settings row, 10 (search page) switches "search everywhere".
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final ClickAction action;
    public final byte kind;

    public ClickHandler(Object target, byte kind) {
        this.target = target;
        this.action = null;
        this.kind = kind;
    }

    public ClickHandler(Object first, Object second, byte kind) {
        this.target = first;
        this.action = new ClickAction(first, second, kind);
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // action is set only by the two-target constructor, so its kinds never reach the switch
        // below.
        if (action != null) {
            action.onClick(view);
            return;
        }
        switch (kind) {
            case 0: {
                Context context = (Context) target;
                context.startActivity(new Intent(context, PairActivity.class));
                return;
            }
            case 4: {
                Context context = (Context) target;
                // The id is read from the screen's device view at click time and used as both the
                // clip's label and its text.
                String id = ((TextView) ((android.app.Activity) context).findViewById(R.id.device)).getText().toString();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(id, id));
                return;
            }
            case 7: {
                ItemViewHolder holder = (ItemViewHolder) target;
                // The position is read at click time rather than at bind time, so it follows rows
                // that have moved since binding.
                holder.adapter.onSettingClicked(holder.getBindingAdapterPosition());
                return;
            }
            // Covers every kind other than 0, 4 and 7. The stored flag is flipped, reading false
            // when unset, and updateView then refreshes the page.
            default: {
                SearchPage page = (SearchPage) target;
                android.content.SharedPreferences prefs = AppContainer.app(page.activity).getPreferences();
                prefs.edit().putBoolean("search_everywhere", !prefs.getBoolean("search_everywhere", false)).apply();
                page.updateView();
            }
        }
    }
}
