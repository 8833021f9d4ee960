package com.fenvifen.player.app;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppContainer;
import unnamed.BaseActivity;
import unnamed.Closeables;
import unnamed.Concurrency;
import unnamed.ContextUtils;
import unnamed.DispatchTask;
import unnamed.Flag;
import unnamed.FocusHost;
import unnamed.GridLoadTask;
import unnamed.InsetsHelper;
import unnamed.ItemType;
import unnamed.PlaylistDatabase;
import unnamed.ResultHolder;
import unnamed.TaskDispatcher;

public final class GridActivity extends BaseActivity {
    public static final int NO_PLAYLIST_ID = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        InsetsHelper.applyInsets(findViewById(R.id.root));

        final long playlistId = getIntent().getLongExtra("playlist", NO_PLAYLIST_ID);
        // "kind" is an index into ItemType.ENTRIES, defaulting to 1.
        final ItemType itemType = (ItemType) ItemType.ENTRIES.get(getIntent().getIntExtra("kind", 1));
        String stringExtra = getIntent().getStringExtra("group");
        // A missing group becomes "", which is titled with the "other" string.
        final String group = stringExtra == null ? "" : stringExtra;

        String title = group.length() == 0 ? getString(R.string.other) : group;
        ((TextView) findViewById(R.id.title)).setText(title);

        final RecyclerView recycler = findViewById(R.id.cards);
        FocusHost focusHost = new FocusHost(Concurrency.lifecycleScope(this),
                itemType == ItemType.LIVE, null, null,
                new DispatchTask(1, this, Closeables.class, "openItem",
                        "openItem(Landroid/content/Context;Lcom/fenvifen/player/app/data/Item;)V", 1, (byte) 2),
                new TaskDispatcher(this, (byte) 3), 24);

        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        final boolean isLive = itemType == ItemType.LIVE;
        // The column count is the screen width divided by the column width, but never below the
        // minimum. At 600 dp that gives 4 columns for other items (124 dp each) and 3 for live
        // (180 dp each); at 300 dp, live gets 2.
        int columnWidth = isLive ? 180 : 124;
        final int minColumns = isLive ? 2 : 3;
        recycler.setLayoutManager(new GridLayoutManager(this, Math.max(minColumns, screenWidthDp / columnWidth)));
        recycler.setAdapter(focusHost);
        recycler.setItemAnimator(null);

        PlaylistDatabase database = AppContainer.app(this).getPlayer();
        ResultHolder sort = new ResultHolder();
        Flag flag = new Flag();
        // The flag starts true and is passed to the load task.
        flag.value = true;
        ContextUtils.launch(Concurrency.lifecycleScope(this), null, new GridLoadTask(this, recycler, flag, focusHost, sort, database, playlistId, itemType, group, null, (byte) 1), 3);
    }
}
