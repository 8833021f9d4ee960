package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.player.app.R;

/** A card of the paged grid (FocusHost): image with an initials placeholder, and the title. */
public final class ItemViewHolder2 extends RecyclerViewHolder {
    public final View frame;
    public final ImageView image;
    public final TextView placeholder;
    public final TextView title;

    public ItemViewHolder2(View view) {
        super(view);
        this.frame = view.findViewById(R.id.frame);
        this.image = view.findViewById(R.id.image);
        this.placeholder = view.findViewById(R.id.placeholder);
        this.title = view.findViewById(R.id.title);
    }

    public final int position() {
        return getAbsoluteAdapterPosition();
    }
}
