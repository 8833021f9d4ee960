package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvifen.player.app.R;
import com.fenvifen.player.app.StartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen's tiles: one per playlist, then "add a list", then (with licensing on)
 * "receive from phone". The placeholder is the add tile's first-list hint.
 */
public final class ListsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LIST = 0;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PAIR = 2;

    public final StartActivity activity;
    public List<ImportRequest> items = new ArrayList<>();
    public boolean placeholder;

    public ListsAdapter(StartActivity activity) {
        this.activity = activity;
    }

    public final void reload() {
        notifyDataSetChanged();
    }

    public final void showPlaceholder() {
        placeholder = true;
        notifyDataSetChanged();
    }

    public final void hidePlaceholder() {
        placeholder = false;
        notifyDataSetChanged();
    }

    private boolean hasPair() {
        return AppContainer.app(activity).getDatabase().getEnforceLicense();
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasPair() ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_LIST : position == items.size() ? TYPE_ADD : TYPE_PAIR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ADD ? R.layout.item_add_list : R.layout.item_list;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_LIST: {
                ImportRequest request = items.get(position);
                ((TextView) view.findViewById(R.id.list_name)).setText(request.name);
                ((TextView) view.findViewById(R.id.list_count)).setText(activity.getString(R.string.list_items, request.itemCount));
                view.setOnClickListener(new ClickAction(activity, request, (byte) 17));
                // The list to focus (the selected one, or the newly added one).
                if (request.id == activity.introStartedAt) {
                    view.post(new NotifyTask(view, (byte) 22));
                }
                break;
            }
            case TYPE_ADD:
                view.findViewById(R.id.add_hint).setVisibility(placeholder ? View.VISIBLE : View.GONE);
                view.setOnClickListener(new StartClickListener(activity, (byte) 7));
                if (items.isEmpty()) {
                    view.post(new NotifyTask(view, (byte) 22));
                }
                break;
            default:
                ((TextView) view.findViewById(R.id.list_name)).setText(R.string.pair_list);
                ((TextView) view.findViewById(R.id.list_count)).setText(R.string.from_web);
                view.setOnClickListener(new StartClickListener(activity, (byte) 8));
                break;
        }
    }
}
