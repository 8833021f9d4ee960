/*
 * Edits the category rail's filter query from key presses and rebuilds its rows after each change.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Type-to-filter on the category rail: letters and digits extend the adapter's query, DEL removes
 * the last character, and the rail is rebuilt.
 */
public final class ItemKeyListener implements View.OnKeyListener {
    public final RecyclerViewHolder holder;
    public final CategoryAdapter adapter;
    public final byte kind;

    public ItemKeyListener(RecyclerViewHolder holder, CategoryAdapter adapter, byte kind) {
        this.holder = holder;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key-up events return false and are not consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        String query = adapter.query;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Deleting from an empty query is not consumed, so the key goes to default handling.
            if (query.isEmpty()) return false;
            query = query.substring(0, query.length() - 1);
        } else {
            int ch = event.getUnicodeChar();
            // getUnicodeChar is 0 for keys without a character, such as D-pad keys, so those keys
            // pass through unconsumed.
            if (ch == 0 || !Character.isLetterOrDigit(ch)) return false;
            // The character goes through TextNormalizer.normalize, as item names do before they
            // are stored in item_fts.
            query = query + TextNormalizer.normalize(new String(Character.toChars(ch)));
        }
        adapter.query = query;
        adapter.setItems(adapter.buildItems());
        return true;
    }
}
