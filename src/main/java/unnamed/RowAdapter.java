/*
 * Binds list rows for channel-like items, each showing title, subtitle, initials, logo, a star and
 * episode progress. The constructor's bit mask chooses the background and can drop the star
 * handler. Selection comes in two forms: selectedId marks one row as selected, and selectedIds
 * marks rows as activated through the key from keyFor. setSelectedId updates attached rows
 * directly. setSelectedIds rebinds every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvifen.player.app.R;

import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

public final class RowAdapter extends ChannelListAdapter {

    public final Handler2 keyFor;
    public final Handler2 onItemClick;
    public final Handler2 onItemLongClick;
    public final Handler2 onItemFocus;
    public final Handler2 onStarClick;
    public final int rowBackground;
    public long selectedId;
    public Set selectedIds;

    /**
     * Mask bit 2 picks R.drawable.row over row_overlay. Bit 0x20 drops onStarClick, which hides
     * the star and any star listener.
     */
    public RowAdapter(CoroutineScope scope, Handler2 onItemFocus, Handler2 onItemClick, Handler2 onStarClick, Handler2 onItemLongClick, Handler2 keyFor, int mask) {
        super();
        int rowBackground = (mask & 2) != 0 ? R.drawable.row : R.drawable.row_overlay;
        if ((mask & 0x20) != 0) onStarClick = null;
        this.rowBackground = rowBackground;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onItemFocus = onItemFocus;
        this.onStarClick = onStarClick;
        this.keyFor = keyFor;
        this.selectedIds = EmptySets.EMPTY;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder rawHolder, int position) {
        ChannelViewHolder holder = (ChannelViewHolder) rawHolder;
        TextView initialsView = holder.initialsView;
        TextView subtitleView = holder.subtitleView;
        View rowView = holder.rowView;
        ImageView starView = holder.starView;
        ProgressBar progressView = holder.progressView;
        TextView watchedView = holder.watchedView;
        // A null item is a placeholder: the row shows "…" with no tag, no selection, empty
        // initials and an empty logo path.
        final Item item = getItem(position);
        final View view = holder.itemView;
        // The Long id tag lets setSelectedId match visible rows without rebinding them.
        view.setTag(item != null ? Long.valueOf(item.id) : null);
        view.setSelected(item != null && item.id == selectedId);
        holder.titleView.setText(item != null ? item.title : "…");
        String subtitle = item != null ? item.subtitle : null;
        subtitleView.setText(subtitle == null ? "" : subtitle);
        subtitleView.setVisibility(subtitle != null && subtitle.length() != 0 ? View.VISIBLE : View.GONE);
        // Upper-casing with Locale.ROOT keeps the initials the same whatever the device locale.
        String initials = item != null
                ? StringUtils.leadingChars(2, StringUtils.normalize(item.title).toString()).toUpperCase(Locale.ROOT)
                : null;
        initialsView.setText(initials == null ? "" : initials);
        ImageView logoView = holder.logoView;
        String image = item != null ? item.image : null;
        LogoLoader.loadImage(logoView, image != null ? image : "", initialsView);
        // A row counts as activated when keyFor's key for the item is in selectedIds; a null item
        // never does.
        boolean activated = item != null && this.selectedIds
                .contains(this.keyFor.key(item));
        if ((item != null ? item.type : null) == ItemType.EPISODE) {
            watchedView.setText(view.getContext().getString(R.string.watched));
            watchedView.setTextSize(12.0f);
            boolean watched = item.isWatched();
            int progress = item.progress;
            watchedView.setVisibility(watched ? View.VISIBLE : View.GONE);
            progressView.setVisibility(progress >= 0 ? View.VISIBLE : View.GONE);
            // A watched episode shows 1000. Otherwise the value is at least 30: progress 5 becomes
            // 30 and 400 stays 400. Progress -1 hides the bar but still sets 30.
            progressView.setProgress(item.isWatched() ? 1000 : Math.max(progress, 30));
        } else {
            watchedView.setText("★");
            watchedView.setTextSize(16.0f);
            // For non-episode rows, watchedView shows a star marker instead, but only when the row
            // is activated and there is no star button.
            watchedView.setVisibility(activated && this.onStarClick == null ? View.VISIBLE : View.GONE);
            progressView.setVisibility(View.GONE);
        }
        // The star is wired only when star clicks are handled; otherwise onCreateViewHolder hides
        // it.
        if (this.onStarClick != null) {
            starView.setActivated(activated);
            starView.setImageResource(activated ? R.drawable.ic_star_filled
                    : R.drawable.ic_star_outline);
            // New listeners on each bind capture the row's current item; the byte argument tells
            // the listener which role it has.
            starView.setOnClickListener(new ItemClickListener(item, this, (byte) 0));
        }
        rowView.setOnClickListener(new ItemClickListener(item, this, (byte) 1));
        rowView.setOnLongClickListener(new ItemLongClickListener(item, this, (byte) 1));
        rowView.setOnFocusChangeListener(
                new ItemClickListener(item, this, (byte) 3));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChannelViewHolder holder = new ChannelViewHolder(
                Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_channel, parent, false)));
        holder.rowView.setBackgroundResource(this.rowBackground);
        // onStarClick is final, so the star's visibility can be set once per holder.
        holder.starView.setVisibility(this.onStarClick == null ? View.GONE : View.VISIBLE);
        return holder;
    }

    /**
     * Only attached children are updated here, by comparing each tag with value. Rows bound later
     * read selectedId in onBindViewHolder.
     */
    public void setSelectedId(long value, RecyclerView recyclerView) {
        this.selectedId = value;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            Object tag = view.getTag();
            view.setSelected(Checks.areEqual(tag, value));
        }
    }

    /**
     * An equal set changes nothing. Any other set rebinds all itemCount rows so the activated
     * state is shown again.
     */
    public void setSelectedIds(Set set) {
        if (Checks.areEqual(this.selectedIds, set)) return;
        this.selectedIds = set;
        int count = this.itemCount;
        observable.notifyChanged(0, count);
    }
}
