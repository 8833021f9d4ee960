/*
 * Base adapter for the app's lists. It exposes range change notices through a nested helper bound
 * to the adapter itself.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's name for RecyclerView.Adapter over its holders. observable hands the adapters' change
 * notices on to the notifyItem* methods.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Built with this adapter as target, so every call on it notifies the RecyclerView showing
     * this adapter.
     */
    public final Observable observable = new Observable(this);

    public static final class Observable {
        public final RecyclerView.Adapter<?> adapter;

        public Observable(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        /**
         * start is the first affected position and count is the number of rows. For example, (3,
         * 2) redraws rows 3 and 4.
         */
        public void notifyChanged(int start, int count) {
            adapter.notifyItemRangeChanged(start, count);
        }

        public void notifyInserted(int start, int count) {
            adapter.notifyItemRangeInserted(start, count);
        }

        public void notifyRemoved(int start, int count) {
            adapter.notifyItemRangeRemoved(start, count);
        }

        /**
         * A full refresh makes RecyclerView rebind every row without per-row animations. The range
         * calls are narrower when the positions are known.
         */
        public void notifyReset() {
            adapter.notifyDataSetChanged();
        }
    }
}
