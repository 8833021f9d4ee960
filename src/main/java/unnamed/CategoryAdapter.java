/*
 * Feeds a list of category rows to a recycler view. setData stores the CategoryData and the
 * current selection, expands the groups it needs, and passes the result of buildItems to setItems,
 * which reports the change through the observable. With a non-empty query, buildItems lists only
 * the groups whose normalized name contains the query. Otherwise it lists a favorites row (unless
 * hidden), an all-categories row, then each entry, showing a group's children only while its name
 * is in expandedGroups. onBindViewHolder draws each row from its CategoryItem, and select moves
 * the highlight and tells the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.player.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CategoryAdapter extends RecyclerAdapter {
    public final Activity activity;
    /**
     * Null until setData is first called. While it is null, buildItems returns an empty list, and
     * setData uses the null to detect the first load.
     */
    public CategoryData categoryData;
    public final boolean filterable;
    public final TextView headerView;
    public List items;
    public final Handler2 listener;
    /**
     * Each row's selection is compared to this value with Checks.areEqual to find the highlighted
     * row. It starts as NoSelection, the value of the all-categories row.
     */
    public Selection selected;
    /**
     * Group names whose children buildItems lists beneath the group header.
     */
    public final HashSet expandedGroups;
    /**
     * A non-empty query switches buildItems to group search and makes setItems reset the whole
     * list. Group names are normalized before the comparison, but the query itself is used as
     * stored.
     */
    public String query;

    public CategoryAdapter(Activity activity, boolean filterable, TextView headerView, Handler2 listener) {
        super();
        this.activity = activity;
        this.filterable = filterable;
        this.headerView = headerView;
        this.listener = listener;
        this.selected = NoSelection.INSTANCE;
        this.expandedGroups = new HashSet();
        this.query = "";
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        CategoryViewHolder itemHolder = (CategoryViewHolder) holder;
        TextView arrowView = itemHolder.arrowView;
        ImageView iconView = itemHolder.iconView;
        CategoryItem item = (CategoryItem) this.items.get(position);
        View itemView = holder.itemView;
        itemView.getClass();
        TextView titleView = itemHolder.titleView;
        String title = item.title;
        boolean locked = item.locked;
        Selection selection = item.selection;
        String groupKey = item.groupKey;
        // A row with an empty title shows the "other" string resource.
        if(title.length() == 0) {
            title = this.activity.getString(R.string.other);
            title.getClass();
        }

        titleView.setText(title);
        int startPadding = 1;
        // Group header rows, the only rows with a groupKey, are drawn in fake bold. Other rows
        // reset it, because recycled views may still carry it from an earlier row.
        if(groupKey != null) {
            titleView.getPaint().setFakeBoldText(true);
        }

        else {
            titleView.getPaint().setFakeBoldText(false);
        }

        itemHolder.countView.setText(String.valueOf(item.count));
        boolean isSelected = false;
        // The icon shows only on the favorites row or on locked rows.
        int value = !Checks.areEqual(selection, FavoritesSelection.INSTANCE) && !locked ? View.GONE : View.VISIBLE;
        iconView.setVisibility(value);
        value = R.drawable.ic_star;
        // On a locked row the lock icon replaces the star.
        if(locked) {
            value = R.drawable.ic_lock;
        }

        iconView.setImageResource(value);
        // The arrow shows only on group headers: pointing down when expanded and right when
        // collapsed.
        value = groupKey != null ? View.VISIBLE : View.GONE;
        arrowView.setVisibility(value);
        if(item.expanded) {
            arrowView.setText("\u25BE");
        }

        else {
            arrowView.setText("\u25B8");
        }

        Context context = this.activity;
        // Nested rows get 26 dp of start padding and other rows 12 dp. Every row gets 10 dp at the
        // end.
        if(!item.nested) {
            startPadding = 0;
        }

        if(startPadding != 0) {
            startPadding = 26;
        }

        else {
            startPadding = 12;
        }

        startPadding = Closeables.dpToPx(context, startPadding);
        int endPadding = Closeables.dpToPx(context, 10);
        itemView.setPaddingRelative(startPadding, 0, endPadding, 0);
        if(Checks.areEqual(selection, this.selected)) {
            isSelected = true;
        }

        itemView.setSelected(isSelected);
        // Only a filterable adapter adds the key listener, but every row gets the click listener.
        if(this.filterable) {
            itemView.setOnKeyListener(new ItemKeyListener(holder, this, (byte) 2));
        }

        itemView.setOnClickListener(new ItemClickListener(item, this, holder, (byte) 2));
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false));
    }

    /**
     * Builds a fresh row list from categoryData, query and expandedGroups without changing items.
     */
    public final List buildItems() {
        CategoryData data = this.categoryData;
        if(data == null) {
            return EmptyList.INSTANCE;
        }

        // Search mode: each matching group becomes a plain row whose selection is a FilterValue of
        // the group name and whose groupKey is null.
        if(this.query.length() > 0) {
            Iterable groups = data.groups;
            ArrayList matches = new ArrayList();
            Iterator groupIterator = groups.iterator();
            while(groupIterator.hasNext()) {
                Object group = groupIterator.next();
                if(StringUtils.contains(TextNormalizer.normalize(((GroupSummary) group).name), this.query)) {
                    matches.add(group);
                }
            }

            ArrayList result = new ArrayList(CollectionUtils2.collectionSizeOrDefault(matches));
            Iterator matchIterator = matches.iterator();
            while(matchIterator.hasNext()) {
                GroupSummary summary = (GroupSummary) matchIterator.next();
                result.add(new CategoryItem(summary.name, summary.count, new FilterValue(summary.name), null, false, summary.locked, 56));
            }

            return result;
        }

        ArrayList result = new ArrayList();
        if(!data.favoritesHidden) {
            result.add(new CategoryItem(this.activity.getString(data.favoritesTitleRes), data.favoritesCount, FavoritesSelection.INSTANCE, null, false, false, 120));
        }

        // The all-categories row shows totalCount and carries NoSelection, so it is the row
        // highlighted when nothing specific is selected.
        result.add(new CategoryItem(this.activity.getString(R.string.all_categories), data.totalCount, NoSelection.INSTANCE, null, false, false, 120));
        Iterator entryIterator = data.entries.iterator();
        while(entryIterator.hasNext()) {
            CategoryEntry entry = (CategoryEntry) entryIterator.next();
            if(entry instanceof ItemEntry) {
                ItemEntry itemEntry = (ItemEntry) entry;
                result.add(new CategoryItem(itemEntry.title, itemEntry.summary.count, new FilterValue(itemEntry.summary.name), null, false, itemEntry.summary.locked, 56));
                continue;
            }

            // Every entry must be an ItemEntry or a GroupEntry. Any other subtype throws
            // NoWhenBranchException.
            if(!(entry instanceof GroupEntry)) {
                throw new NoWhenBranchException();
            }

            GroupEntry group = (GroupEntry) entry;
            boolean expanded = this.expandedGroups.contains(group.name);
            // A group header's count is the sum of its children's counts, so children of 3 and 5
            // give a header showing 8.
            int total = 0;
            for(Object child : group.items) {
                total += ((ItemEntry) child).summary.count;
            }

            // The header has a null selection and its own name as groupKey, so clicking it cannot
            // match selected. Its children follow only when it is expanded.
            result.add(new CategoryItem(group.name, total, null, group.name, expanded, false, 80));
            if(!expanded) {
                continue;
            }

            for(Object child : group.items) {
                ItemEntry itemEntry = (ItemEntry) child;
                result.add(new CategoryItem(itemEntry.title, itemEntry.summary.count, new FilterValue(itemEntry.summary.name), null, false, itemEntry.summary.locked, 40));
            }
        }

        return result;
    }

    /**
     * Returns the position of the first row whose selection equals selected. When no row matches,
     * the -1 is clamped to 0 by Math.max.
     */
    public final int findSelectedIndex() {
        Iterator iterator = this.items.iterator();
        int index = 0;
        while(true) {
            if(!iterator.hasNext()) {
                index = -1;
                break;
            }

            else if(Checks.areEqual(((CategoryItem) iterator.next()).selection, this.selected)) {
                break;
            }

            else {
                ++index;
            }
        }

        return Math.max(index, 0);
    }

    /**
     * Finds the old selection's row before replacing selected, so both the old row and the
     * holder's row can be redrawn. A -1 from either lookup skips that notification, and the
     * listener is told last.
     */
    public final void select(RecyclerViewHolder holder, Selection selection) {
        int previous;
        Iterator iterator = this.items.iterator();
        int index = 0;
        while(true) {
            if(!iterator.hasNext()) {
                previous = -1;
                break;
            }

            if(Checks.areEqual(((CategoryItem) iterator.next()).selection, this.selected)) {
                previous = index;
                break;
            }

            else {
                ++index;
            }
        }

        this.selected = selection;
        if(previous >= 0) {
            this.observable.notifyChanged(previous, 1);
        }

        int current = holder.getPosition();
        if(current != -1) {
            this.observable.notifyChanged(current, 1);
        }

        this.listener.invoke(selection);
    }

    public final void setData(CategoryData data, Selection selection) {
        // getClass throws a NullPointerException at once if data or selection is null.
        data.getClass();
        selection.getClass();
        boolean firstLoad = this.categoryData == null;
        this.categoryData = data;
        this.selected = selection;
        ArrayList groups = new ArrayList();
        Iterator entryIterator = data.entries.iterator();
        while(entryIterator.hasNext()) {
            Object entry = entryIterator.next();
            if(entry instanceof GroupEntry) {
                groups.add(entry);
            }
        }

        // Only on the first load is a single group expanded automatically. Data with exactly one
        // GroupEntry therefore opens with its children visible.
        if(firstLoad && groups.size() == 1) {
            this.expandedGroups.add(((GroupEntry) groups.get(0)).name);
        }

        // For a FilterValue selection, the first group with a child of the same name is expanded
        // so the selected row can be seen. Empty groups are skipped.
        if(selection instanceof FilterValue) {
            GroupEntry match = null;
            Iterator groupIterator = groups.iterator();
            while(groupIterator.hasNext()) {
                GroupEntry group = (GroupEntry) groupIterator.next();
                List children = group.items;
                if(children != null && children.isEmpty()) {
                    continue;
                }

                boolean found = false;
                Iterator childIterator = children.iterator();
                while(childIterator.hasNext()) {
                    if(((ItemEntry) childIterator.next()).summary.name.equals(((FilterValue) selection).name)) {
                        found = true;
                        break;
                    }
                }

                if(found) {
                    match = group;
                    break;
                }
            }

            if(match != null) {
                this.expandedGroups.add(match.name);
            }
        }

        this.setItems(this.buildItems());
    }

    /**
     * If rows existed before and there is no query, the overlap is reported as changed and the
     * size difference as inserted or removed. Going from 5 to 8 rows reports 0..5 changed and 3
     * rows inserted at 5. Going from 5 to 3 reports 0..3 changed and 2 rows removed at 3. The
     * first fill and search mode report a full reset instead.
     */
    public final void setItems(List items) {
        int oldSize = this.items.size();
        this.items = items;
        if((oldSize != 0) && (this.query.length() <= 0)) {
            this.observable.notifyChanged(0, Math.min(oldSize, items.size()));
            if(items.size() > oldSize) {
                this.observable.notifyInserted(oldSize, items.size() - oldSize);
            }

            if(items.size() < oldSize) {
                this.observable.notifyRemoved(items.size(), oldSize - items.size());
                return;
            }

            return;
        }

        this.observable.notifyReset();
    }
}
