/*
 * Abstract holder base. It only passes the row view to RecyclerView.ViewHolder and adds no state.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's name for RecyclerView.ViewHolder, the base of its row holders. */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
