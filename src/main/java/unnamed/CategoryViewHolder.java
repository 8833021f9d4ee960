/*
 * Looks up the row's title, count, icon and arrow views once when the holder is created, so
 * binding only sets their content. An id missing from the layout leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.player.app.R;

/** One row_category row of CategoryAdapter. */
public final class CategoryViewHolder extends RecyclerViewHolder {
    public final TextView titleView;
    public final TextView countView;
    public final ImageView iconView;
    public final TextView arrowView;

    public CategoryViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        countView = view.findViewById(R.id.count);
        iconView = view.findViewById(R.id.icon);
        arrowView = view.findViewById(R.id.arrow);
    }
}
