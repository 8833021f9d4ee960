/*
 * Tests the grid screen that More on a main-screen row opens, and the card images, against a local
 * provider server. The list is imported before each test. grid then opens MainActivity on it,
 * picks the movies section, waits for its three rows and clicks More on the third. It builds
 * GridActivity from the intent that click started. The tests change stored items directly in the
 * database and check card counts, titles, focus and image placeholders, waiting with
 * DetailTest.await for loads and image fetches.
 */
package com.fenvifen.player.app;

import static com.fenvifen.player.app.DetailTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.ProviderServer;
import unnamed.CardRowViewHolder;
import unnamed.EpisodeList;
import unnamed.Item;
import unnamed.NavSection;
import unnamed.PlaylistFormat;

/** The grid screen ("more" of a row) and the cards' images, over the provider stand-in's Xtream list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GridTest {
    private ProviderServer provider;
    private App app;
    /**
     * The imported list's id, read from one of its movies; grid sets it as current so the main
     * screen shows that list.
     */
    private long playlistId;

    @Before
    public void importList() throws Exception {
        provider = new ProviderServer().start(0);
        app = (App) RuntimeEnvironment.getApplication();
        PlaylistTries.addList(app, PlaylistFormat.XTREAM, "Xtream", provider.baseUrl(), "demo", "secret");
        playlistId = DetailTries.find(app, "The Long Road").playlistId;
    }

    @After
    public void stop() {
        provider.stop();
    }

    /** The list opened on the main screen, its movies page, and "More" of the last row (Classics, over 24 movies): the grid it starts. */
    private GridActivity grid() throws InterruptedException {
        app.setPlaylistId(playlistId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A set sessionState is taken as the main screen having finished loading.
        await(() -> main.sessionState != null);
        main.findViewById(R.id.nav_movies).performClick();
        RecyclerView rows = ((EpisodeList) main.sectionViews.get(NavSection.MOVIES)).getRowsView();
        // The movies page is expected to have three rows, and the third must be Classics.
        await(() -> rows.getAdapter().getItemCount() == 3);
        // The third row may be off screen; scrolling first lets the RecyclerView bind a holder for
        // it.
        rows.scrollToPosition(2);
        await(() -> rows.findViewHolderForAdapterPosition(2) != null);
        CardRowViewHolder row = (CardRowViewHolder) rows.findViewHolderForAdapterPosition(2);
        assertEquals("Classics", row.titleView.getText().toString());
        row.moreView.performClick();
        // Robolectric only records the start, so the grid is built by hand from the recorded
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        GridActivity activity = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
        RecyclerView cards = activity.findViewById(R.id.cards);
        await(() -> cards.getChildCount() > 0);
        return activity;
    }

    private static String title(RecyclerView cards, int position) {
        // Throws NullPointerException when nothing is bound at the position, so callers wait for
        // children first.
        return ((TextView) cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void gridListsTheWholeCategoryAndACardOpensTheItem() throws Exception {
        GridActivity activity = grid();
        assertEquals("Classics", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView cards = activity.findViewById(R.id.cards);
        // The adapter counts all 30 Classics entries even though only some cards are laid out.
        assertEquals(30, cards.getAdapter().getItemCount());
        // An ellipsis title marks a card whose item has not loaded; the wait ends once the first
        // card shows its name.
        await(() -> cards.getChildCount() > 0 && !title(cards, 0).equals("…"));
        String first = title(cards, 0);
        assertEquals("Silent Reel 1", first);

        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // The card passes the same database id that find returns for that name.
        assertEquals(DetailTries.find(app, first).id, started.getLongExtra("item", 0));
    }

    @Test
    public void gridReloadsWhenTheLibraryChangesAndKeepsFocus() throws Exception {
        // A TV is never in touch mode: cards take focus.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        GridActivity activity = grid();
        RecyclerView cards = activity.findViewById(R.id.cards);
        await(() -> cards.getChildCount() > 1);
        assertTrue(cards.findViewHolderForAdapterPosition(1).itemView.requestFocus());

        // A 31st Classics movie arrives (e.g. a refresh of the list): the grid counts it and the
        // second card has the focus again.
        Item base = DetailTries.find(app, "Laugh Track");
        ContentValues values = new ContentValues();
        values.put("group_name", "Classics");
        app.getPlayer().getWritableDatabase().update("item", values, "id=?", new String[]{String.valueOf(base.id)});
        app.notifyLibraryChanged();
        await(() -> cards.getAdapter().getItemCount() == 31);
        // A real sleep plus 300 ms of looper time lets the reload finish and focus be restored;
        // the await above stops as soon as the count changes.
        Thread.sleep(50);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(31, cards.getAdapter().getItemCount());
        // Focus is back on position 1, the card focused before the reload.
        assertEquals(1, cards.getChildViewHolder(cards.getFocusedChild()).getAbsoluteAdapterPosition());
    }

    @Test
    public void imagesLoadThroughTheAppLoaderAndHideThePlaceholder() throws Exception {
        // One poster the provider does not have: its card keeps the initials.
        ContentValues values = new ContentValues();
        // A logo URL the server has no file for, so this poster fails to load.
        values.put("logo", provider.baseUrl() + "/missing/poster.png");
        // Changed before grid so the cards' first load already uses it.
        app.getPlayer().getWritableDatabase().update("item", values, "name=?", new String[]{"Silent Reel 2"});
        GridActivity activity = grid();
        RecyclerView cards = activity.findViewById(R.id.cards);
        await(() -> cards.getChildCount() > 1 && !title(cards, 0).equals("…"));
        View goodCard = cards.findViewHolderForAdapterPosition(0).itemView;
        View badCard = cards.findViewHolderForAdapterPosition(1).itemView;
        // A loaded image hides the placeholder as INVISIBLE, not GONE.
        await(() -> goodCard.findViewById(R.id.placeholder).getVisibility() == View.INVISIBLE);
        assertNotNull(((ImageView) goodCard.findViewById(R.id.image)).getDrawable());
        assertEquals(View.INVISIBLE, goodCard.findViewById(R.id.placeholder).getVisibility());
        assertEquals(View.VISIBLE, badCard.findViewById(R.id.placeholder).getVisibility());
        // The failed card keeps its placeholder text, which for Silent Reel 2 reads SI, and no
        // drawable.
        assertEquals("SI", ((TextView) badCard.findViewById(R.id.placeholder)).getText().toString());
        assertNull(((ImageView) badCard.findViewById(R.id.image)).getDrawable());
    }
}
