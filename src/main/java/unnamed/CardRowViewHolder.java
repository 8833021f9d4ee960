/*
 * Sets up one row of a card list. It finds the title, more and cards views and fills the cards
 * RecyclerView with a horizontal CardAdapter whose callbacks point back to the EpisodeList and,
 * for three of them, to this holder. The isCategory flag chooses both the shared recycled view
 * pool and the row height. The more view gets a key listener tied to the same list and holder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvifen.player.app.R;

public final class CardRowViewHolder extends RecyclerViewHolder {
    public SearchJob selectionHandler;

    public final TextView titleView;
    public final View moreView;
    public final RecyclerView cardsList;
    public final CardAdapter adapter;

    public CardRowViewHolder(EpisodeList episodeList, View view, boolean isCategory) {
        super(view);
        View title = view.findViewById(R.id.title);
        // getClass() only dereferences the result, so a layout without this id throws
        // NullPointerException here rather than later.
        title.getClass();

        this.titleView = (TextView) title;
        View more = view.findViewById(R.id.more);
        more.getClass();

        this.moreView = more;
        View cards = view.findViewById(R.id.cards);
        cards.getClass();

        this.cardsList = (RecyclerView) cards;
        // The callbacks use kind bytes 0, 1 and 3 for the row actions and handler. The final 4 is
        // passed through to CardAdapter as is.
        this.adapter = new CardAdapter(
                Concurrency.lifecycleScope(episodeList.host),
                isCategory,

                new CardRowAction(episodeList, this, (byte) 0),
                new CardRowAction(episodeList, this, (byte) 1),
                new CardRowHandler(episodeList, this, (byte) 3),
                new EpisodeListAction(episodeList, (byte) 1),

                4);
        // The cards scroll sideways in normal, not reversed, order.
        this.cardsList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        // Rows of the same kind share one pool held by EpisodeList, so card views are reused
        // across rows, and category and normal cards are never mixed.
        this.cardsList.setRecycledViewPool(isCategory ? episodeList.categoryPool : episodeList.cardPool);
        this.cardsList.setAdapter(this.adapter);
        // With no item animator, changes to the items show up at once, without animation.
        this.cardsList.setItemAnimator(null);
        ViewGroup.LayoutParams layoutParams = this.cardsList.getLayoutParams();
        Context context = view.getContext();
        context.getClass();

        // The row height is 132 for categories and 190 otherwise, converted by Closeables.dpToPx using the
        // context.
        layoutParams.height = Closeables.dpToPx(context, isCategory ? 132 : 190);
        this.moreView.setOnKeyListener(new CardRowKeyListener(episodeList, this, (byte) 0));
    }
}
