/*
 * Holds one playlist row's main text, sub text and icon views together with its adapter, and
 * installs a click handler on the whole row.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.player.app.R;

public final class ItemViewHolder extends RecyclerViewHolder {
   public final PlaylistAdapter adapter;
   public final TextView mainText;
   public final TextView subText;
   public final ImageView iconView;

   public ItemViewHolder(PlaylistAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      // Below API 26 the row is made focusable explicitly so it can take focus on those platform
      // versions.
      if (Build.VERSION.SDK_INT < 26) {
         view.setFocusable(true);
      }

      View findViewById = view.findViewById(R.id.exo_main_text);
      this.mainText = (TextView)findViewById;
      findViewById = view.findViewById(R.id.exo_sub_text);
      this.subText = (TextView)findViewById;
      findViewById = view.findViewById(R.id.exo_icon);
      this.iconView = (ImageView)findViewById;
      // The holder itself is passed to the handler, so clicks can reach this holder's fields.
      view.setOnClickListener(new ClickHandler(this, (byte) 7));
   }
}
