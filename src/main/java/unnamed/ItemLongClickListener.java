package unnamed;

import android.view.View;

/** Long press on a RowAdapter row: hands the item to onItemLongClick. */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final Item item;
    public final RowAdapter adapter;
    public final byte kind;

    public ItemLongClickListener(Item item, RowAdapter adapter, byte kind) {
        this.item = item;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        if (item == null || adapter.onItemLongClick == null) return false;
        adapter.onItemLongClick.handle(item);
        return true;
    }
}
