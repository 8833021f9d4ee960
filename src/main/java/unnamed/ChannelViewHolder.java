/*
 * Finds the channel row's views once when the holder is created. Any id missing from the inflated
 * layout leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.player.app.R;

/** One row_channel row of RowAdapter. */
public final class ChannelViewHolder extends RecyclerViewHolder {
    public final View rowView;
    public final ImageView starView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView initialsView;
    public final ImageView logoView;
    public final ProgressBar progressView;
    public final TextView watchedView;

    public ChannelViewHolder(View view) {
        super(view);
        rowView = view.findViewById(R.id.row);
        starView = view.findViewById(R.id.star);
        titleView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);
        // Field names differ from ids here: initialsView is R.id.placeholder, logoView is
        // R.id.image and watchedView is R.id.mark.
        initialsView = view.findViewById(R.id.placeholder);
        logoView = view.findViewById(R.id.image);
        progressView = view.findViewById(R.id.progress);
        watchedView = view.findViewById(R.id.mark);
    }
}
