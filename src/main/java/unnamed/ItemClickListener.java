/*
 * One listener class serves both live-page adapters; kind chooses the action, and adapter and item
 * are cast to match. Kinds 0 and 1 pass a non-null item to RowAdapter's handlers. Any other kind
 * treats the adapter as CategoryAdapter, and holder is used only there.
 */
package unnamed;

import android.view.View;

/**
 * Row listeners of the live page's adapters. RowAdapter: kind 0 star click, 1 row click, 3 row focus
 * (reported when gained). CategoryAdapter: kind 2 opens or closes a group header, or selects the row.
 */
public final class ItemClickListener implements View.OnClickListener, View.OnFocusChangeListener {
    public final Object item;
    public final Object adapter;
    public final RecyclerViewHolder holder;
    public final byte kind;

    public ItemClickListener(Object item, Object adapter, byte kind) {
        this(item, adapter, null, kind);
    }

    public ItemClickListener(Object item, Object adapter, RecyclerViewHolder holder, byte kind) {
        this.item = item;
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                if (item != null) ((RowAdapter) adapter).onStarClick.handle(item);
                return;
            case 1:
                if (item != null) ((RowAdapter) adapter).onItemClick.handle(item);
                return;
            default: {
                CategoryAdapter categories = (CategoryAdapter) adapter;
                CategoryItem row = (CategoryItem) item;
                // A row without a group key is a plain selection and passes its holder to select.
                if (row.groupKey == null) {
                    categories.select(holder, row.selection);
                    return;
                }
                // A header row opens or closes its group.
                if (!categories.expandedGroups.remove(row.groupKey))
                    categories.expandedGroups.add(row.groupKey);
                // The row list is rebuilt from expandedGroups after every toggle.
                categories.setItems(categories.buildItems());
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && item != null) ((RowAdapter) adapter).onItemFocus.handle(item);
    }
}
