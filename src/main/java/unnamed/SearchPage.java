/*
 * Runs a search screen with a query field, four type filter buttons, an everywhere toggle, a
 * results grid and a list of recent queries. The constructor wires the listeners. updateView syncs
 * the button highlights and cancels any running search. For a blank query it shows recent queries;
 * otherwise it launches a filtered search limited to the bound item id unless everywhere mode
 * applies. bind stores that id and starts a background load.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvifen.player.app.MainActivity;
import com.fenvifen.player.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Job;

public final class SearchPage extends BasePage {
    public final EditText queryField;
    public final RecyclerView resultsList;
    public final TextView messageView;
    public final View recentBox;
    public final LinearLayout recentList;
    /**
     * Pairs of button and item type; the All button carries a null type, which matches a null
     * filterType.
     */
    public final List filterButtons;
    public final Button everywhereButton;
    /**
     * Starts empty, and updateView treats an empty map as turning everywhere mode off even when
     * the preference is on.
     */
    public Map sources;
    /**
     * Handle to the running search, so updateView can cancel it before starting another.
     */
    public Job searchJob;
    public ItemType filterType;
    public long itemId;
    public final FocusHost adapter;

    public SearchPage(MainActivity activity) {
        super(activity, R.layout.page_search);
        View queryView = this.root.findViewById(R.id.query);
        // getClass throws when the layout lacks this view, so construction fails early.
        queryView.getClass();
        this.queryField = (EditText) queryView;
        View resultsView = this.root.findViewById(R.id.results);
        resultsView.getClass();
        RecyclerView recyclerView = (RecyclerView) resultsView;
        this.resultsList = recyclerView;
        View messageText = this.root.findViewById(R.id.message);
        messageText.getClass();
        this.messageView = (TextView) messageText;
        View recentBoxView = this.root.findViewById(R.id.recent_box);
        recentBoxView.getClass();
        this.recentBox = recentBoxView;
        View recentView = this.root.findViewById(R.id.recent);
        recentView.getClass();
        this.recentList = (LinearLayout) recentView;
        FilterButton[] buttons = new FilterButton[4];
        buttons[0] = new FilterButton(this.root.findViewById(R.id.all), null);
        buttons[1] = new FilterButton(this.root.findViewById(R.id.live), ItemType.LIVE);
        buttons[2] = new FilterButton(this.root.findViewById(R.id.movies), ItemType.MOVIE);
        buttons[3] = new FilterButton(this.root.findViewById(R.id.series), ItemType.SERIES);
        this.filterButtons = ArrayUtil.toList(buttons);
        View everywhereView = this.root.findViewById(R.id.everywhere);
        everywhereView.getClass();
        this.everywhereButton = (Button) everywhereView;
        this.sources = MapConstants.EMPTY;
        PageScope scope = ScopeUtils.scopeOf(activity);
        this.adapter = new FocusHost(scope, false, null, null, new MethodRef(1, this, SearchPage.class, "open", "open(Lcom/fenvifen/player/app/data/Item;)V", 0, (byte) 15), new ActivityAction(activity, this, (byte) 14), 24);
        int screenWidthDp = activity.getResources().getConfiguration().screenWidthDp;
        // one column per 124dp, at least three
        int spanCount = screenWidthDp / 124;
        // For example, 411dp gives 3 columns, 600dp gives 4, and 300dp gives 2, which is raised to
        // 3.
        if (spanCount < 3) {
            spanCount = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));
        recyclerView.setAdapter(this.adapter);
        // No item animator, so list updates appear without change animations.
        recyclerView.setItemAnimator(null);
        Iterator it = this.filterButtons.iterator();
        while (it.hasNext()) {
            FilterButton filterButton = (FilterButton) it.next();
            ((Button) filterButton.first).setOnClickListener(new ClickAction(this, (ItemType) filterButton.second, (byte) 12));
        }
        this.everywhereButton.setOnClickListener(new ClickHandler(this, (byte) 10));
        this.queryField.addTextChangedListener(new QueryWatcher(this, (byte) 1));
    }

    @Override
    public void onVisible() {
        // Showing the page resets a filter back to All and refreshes. An unfiltered page only
        // posts the notify task.
        if (this.filterType != null) {
            this.filterType = null;
            updateView();
        }
        // Posted, so the task runs later on the UI thread and not inside onVisible.
        this.queryField.post(new NotifyTask(this, (byte) 20));
    }

    @Override
    public void bind(ImportRequest importRequest, boolean force) {
        importRequest.getClass();
        // This id limits later searches to one source unless "everywhere" is in effect. When force is
        // true, the previous query text is discarded.
        this.itemId = importRequest.id;
        if (force) {
            this.queryField.getText().clear();
        }
        // This background job is not stored in searchJob, so updateView does not cancel it.
        ContextUtils.launch(ScopeUtils.scopeOf(this.activity), null, new BackgroundLoader(this, null, (byte) 4), 3);
    }

    @Override
    public boolean clearQuery() {
        // Returns whether there was text to clear; clearing fires the query field's text watcher.
        if (this.queryField.getText().length() == 0) {
            return false;
        }
        this.queryField.getText().clear();
        return true;
    }

    public final void updateView() {
        Boolean everywhere;
        Iterator it = this.filterButtons.iterator();
        while (it.hasNext()) {
            FilterButton filterButton = (FilterButton) it.next();
            ((Button) filterButton.first).setSelected(((ItemType) filterButton.second) == this.filterType);
        }
        MainActivity mainActivity = this.activity;
        // Everywhere mode needs the preference and at least one known source. For example, the
        // preference set with an empty sources map still searches one source.
        boolean searchEverywhere = AppContainer.app(mainActivity).getPreferences().getBoolean("search_everywhere", false);
        if (searchEverywhere && (!this.sources.isEmpty())) {
            everywhere = true;
        } else {
            everywhere = false;
        }
        this.everywhereButton.setSelected(everywhere);
        String string = mainActivity.getString(R.string.search_everywhere);
        if (everywhere) {
            // The selected state is also shown as a check mark prefixed to the label.
            string = "✓ " + string;
        } else {
            string.getClass();
        }
        this.everywhereButton.setText(string);
        Job jobHandle = this.searchJob;
        if (jobHandle != null) {
            // Cancelling first keeps an older query's search from running alongside the new one.
            jobHandle.cancel(null);
        }
        String queryString = this.queryField.getText().toString();
        // A blank or whitespace-only query empties the results and hides the message. The recent
        // box is visible only when there are entries, otherwise gone.
        if (StringUtils.isBlank(queryString)) {
            this.adapter.submit(NoItems.INSTANCE);
            this.messageView.setVisibility(View.GONE);
            ArrayList recent = AppContainer.app(mainActivity).getRecentEntries();
            this.recentBox.setVisibility(!recent.isEmpty() ? View.VISIBLE : View.GONE);
            LinearLayout linearLayout = this.recentList;
            linearLayout.removeAllViews();
            for (Object entry : recent) {
                String query = (String) entry;
                // Each recent query gets its own label, whose click action carries that query.
                View label = Checks.createLabel(mainActivity, "↺  " + query);
                label.setOnClickListener(new ClickAction(this, query, (byte) 13));
                linearLayout.addView(label);
            }
            return;
        }
        this.recentBox.setVisibility(View.GONE);
        ItemType itemType = this.filterType;
        // restrictTo stays null in everywhere mode and holds itemId otherwise; itemId is also
        // passed on its own.
        Long restrictTo = null;
        if (!everywhere) {
            restrictTo = Long.valueOf(this.itemId);
        }
        // The new job is kept so the next update can cancel it.
        this.searchJob = ContextUtils.launch(ScopeUtils.scopeOf(mainActivity), null, new FilteredListLoader(this, restrictTo, queryString, itemType, this.itemId, null), 3);
    }
}
