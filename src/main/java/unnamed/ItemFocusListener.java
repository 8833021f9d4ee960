/*
 * Reacts to focus changes on an item view: it scales the view up while focused unless reduced
 * motion is on, switches the holder's title between the text and muted colors, and reports the
 * focused item and its position to the owner's focus callback.
 */
package unnamed;

import android.view.View;

import com.fenvifen.player.app.R;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final ItemViewHolder2 viewHolder;
    public final Item item;
    public final FocusHost owner;

    public ItemFocusListener(ItemViewHolder2 viewHolder, Item item, FocusHost owner) {
        this.viewHolder = viewHolder;
        this.item = item;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // With reduced motion on, no animation runs and the view keeps its current scale.
        if (!AppContainer.app(view.getContext()).reducedMotion()) {
            float scale = hasFocus ? 1.08f : 1.0f;
            view.animate().scaleX(scale).scaleY(scale).setDuration(120).start();
        }

        viewHolder.title.setTextColor(view.getContext().getColor(hasFocus ? R.color.text : R.color.muted));

        // Losing focus, or a null item, sends no callback.
        if (hasFocus && item != null) owner.focusCallback.onFocused(item, viewHolder.position());
    }
}
