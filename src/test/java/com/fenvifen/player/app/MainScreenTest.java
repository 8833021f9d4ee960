/*
 * Drives the main screen end to end over a playlist imported from a ProviderServer, one test per
 * job of the screen. open() imports the list, marks the terms accepted, clicks the list's tile in
 * StartActivity, and builds MainActivity from the intent that click started. Helpers then switch
 * rail sections, focus cards, and click rows in the latest AlertDialog. pass() advances the paused
 * main looper in 20 ms steps while sleeping briefly in real time, so IO threads can deliver their
 * results. page() reads only the visible texts of the current section, and the assertions work on
 * those texts.
 */
package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ProviderServer;
import unnamed.CardRowViewHolder;
import unnamed.Checks;
import unnamed.EpisodeList;
import unnamed.Item;
import unnamed.LivePage;
import unnamed.NavSection;
import unnamed.PlaylistDatabase;
import unnamed.PlaylistFormat;
import unnamed.SearchPage;

/** The main screen over the provider stand-in's M3U list: rail, card pages, live TV, search, favourites, parental rules, the item router. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class MainScreenTest {
    private ProviderServer provider;
    /**
     * Set only by tests that build MainActivity; teardown closes it and leaves it untouched when
     * null.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        provider = new ProviderServer().start(0);
    }

    @After
    public void stopServer() {
        // Pausing, stopping and destroying in that order tears the activity down before the server
        // it may still be calling stops.
        if (controller != null) controller.pause().stop().destroy();
        provider.stop();
    }

    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Lets ms pass on the main clock, in short real sleeps for the IO work. */
    private static void pass(long ms) throws InterruptedException {
        // Example: pass(600) makes 30 steps, 150 ms of real sleep and 600 ms of main clock.
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Imports the provider's list behind the licence check, then clicks its tile in the picker, which starts MainActivity. */
    private MainActivity open() throws Exception {
        PlaylistTries.addList(app(), PlaylistFormat.M3U_URL, "Demo", provider.baseUrl() + "/playlist.m3u", "", "");
        // The picker only lists and opens lists once the terms are accepted.
        app().getPreferences().edit().putInt("terms", 2).apply();
        // The no_intro extra makes StartActivity open straight on the list picker.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("no_intro", true)).setup().get();
        // Waits up to 50 × 100 ms of main clock for the picker's adapter to receive the imported
        // list.
        for (int i = 0; i < 50 && start.listAdapter.items.isEmpty(); i++) pass(100);
        // Clicking the first tile records a started intent in Robolectric rather than launching
        // anything; the next line builds MainActivity from that intent.
        start.lists.getChildAt(0).performClick();
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        main = controller.get();
        // Gives the sections time to load their rows before the tests read them.
        pass(600);
        return main;
    }

    private void show(NavSection section) throws InterruptedException {
        // Each NavSection carries the id of its rail button, so clicking it is the same path a
        // user takes.
        main.findViewById(section.viewId).performClick();
        pass(600);
    }

    /** The texts on screen (shown views only) under v. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so pages kept in the hierarchy
        // but not visible add nothing.
        if (!v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Depth-first in child order, so the list follows screen order; the favourites test relies
        // on that with lastIndexOf.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private List<String> page() {
        // sectionViews maps each section to its page; only the current one's view is read.
        return texts(main.sectionViews.get(main.currentSection).view);
    }

    private static Item find(String name) {
        return DetailTries.find(app(), name);
    }

    /** Focuses card i of row r of a card page; returns the panel's title afterwards. */
    private String focusCard(EpisodeList list, int r, int i) throws InterruptedException {
        // Row r must already be laid out, or findViewHolderForAdapterPosition gives null and the
        // cast fails.
        CardRowViewHolder row = (CardRowViewHolder) list.getRowsView().findViewHolderForAdapterPosition(r);
        row.cardsList.getChildAt(i).requestFocus();
        pass(300);
        // The detail panel sits in the list's root, next to the rows, and shows the focused card's
        // title.
        return ((TextView) list.root.findViewById(R.id.detail_title)).getText().toString();
    }

    private static void clickListRow(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dialogs built from an item list expose getListView; others carry the list as their
        // custom view, taken from the shadow.
        ListView list = dialog.getListView() != null ? dialog.getListView() : (ListView) shadowOf(dialog).getView();
        // performItemClick runs the list's item click listener for that position, as a tap would.
        shadowOf(list).performItemClick(index);
    }

    // Job 1: the list opens on home with the rail; another section, and Back to the default one.
    @Test
    public void openPlaylist_railSectionsAndBack() throws Exception {
        open();
        assertEquals(NavSection.HOME, main.currentSection);
        // Home shows this row title, so the home page really loaded its cards.
        assertTrue(page().contains("Movies · Drama"));
        List<String> rail = texts(main.findViewById(R.id.nav));
        for (String label : new String[]{"Search", "Home", "Live TV", "Movies", "Series", "Favourites", "Random movie", "Settings"})
            assertTrue(label, rail.contains(label));
        show(NavSection.MOVIES);
        assertEquals(NavSection.MOVIES, main.currentSection);
        // Back from a section other than the default returns to HOME instead of finishing the
        // activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        pass(300);
        assertEquals(NavSection.HOME, main.currentSection);
        // Random: a random movie's detail.
        main.findViewById(R.id.nav_random).performClick();
        pass(300);
        // The random entry starts DetailActivity; its item extra must be a movie, and the random
        // flag must be set.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("random", false));
        assertEquals(unnamed.ItemType.MOVIE, app().getPlayer().findItemById(next.getLongExtra("item", 0)).type);
    }

    // Job 1: with no list, the main screen hands over to the start screen.
    @Test
    public void noPlaylist_handsOverToStart() {
        // Built with no intent and no list selected.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("no_intro", false));
        // The main screen both starts StartActivity and finishes itself, so Back cannot return to
        // an empty screen.
        assertTrue(main.isFinishing());
    }

    // Job 2: home rows of cards; the panel follows the focused card.
    @Test
    public void home_panelFollowsFocusedCard() throws Exception {
        open();
        EpisodeList home = (EpisodeList) main.sectionViews.get(NavSection.HOME);
        assertEquals("The Long Road", focusCard(home, 0, 0));
        // Moving focus to the second card changes the panel's title, so the panel follows focus
        // rather than clicks.
        assertEquals("Quiet Harbour", focusCard(home, 0, 1));
    }

    // Job 3: movies and series pages hold only their kind; favourites keep their stored order.
    @Test
    public void moviesSeriesAndFavouritesOrder() throws Exception {
        open();
        show(NavSection.MOVIES);
        assertTrue(page().contains("The Long Road"));
        // Harbour Town is a series, so it must not appear among movies; the series check below is
        // the reverse.
        assertFalse(page().contains("Harbour Town"));
        show(NavSection.SERIES);
        assertTrue(page().contains("Harbour Town"));
        assertFalse(page().contains("The Long Road"));
        PlaylistDatabase db = app().getPlayer();
        db.toggleFavorite(find("The Long Road"));
        // Toggling two movies into favourites gives the ordering step two rows to swap.
        db.toggleFavorite(find("Laugh Track"));
        // Arranged as the channel menu does: pick the first row up, put it at the second place.
        show(NavSection.MOVIES);
        Checks.showChannelMenu(main);
        // Opens the menu's first entry; in the list that follows, row 0 is picked up and then
        // dropped at row 1.
        clickListRow(0);
        pass(300);
        clickListRow(0);
        clickListRow(1);
        pass(300);
        // Dismissing the dialog is what lets the stored order take effect on the pages.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pass(300);
        show(NavSection.FAVORITES);
        List<String> texts = page();
        // lastIndexOf takes each title's last place in screen order, so other rows of the page
        // that also show these titles don't decide the result.
        int first = texts.lastIndexOf("The Long Road"), second = texts.lastIndexOf("Laugh Track");
        assertTrue(texts.toString(), first >= 0 && second > first);
    }

    // Job 4: live TV: categories and channels; the star makes a favourite channel; a channel stops at the playback gate.
    @Test
    public void live_categoriesChannelsStarAndGate() throws Exception {
        open();
        show(NavSection.LIVE);
        List<String> texts = page();
        // Two categories and one channel of each must be listed.
        for (String t : new String[]{"News", "Sports", "Daily News", "Match Day"}) assertTrue(t, texts.contains(t));
        LivePage live = (LivePage) main.sectionViews.get(NavSection.LIVE);
        View row = live.getChannelList().getChildAt(0);
        row.findViewById(R.id.star).performClick();
        // Waits up to 30 × 100 ms for the favourites button's count to read (1) after the star
        // click is stored.
        for (int i = 0; i < 30 && !live.getFavoritesButton().getText().toString().endsWith("(1)"); i++) pass(100);
        assertTrue(live.getFavoritesButton().getText().toString(), live.getFavoritesButton().getText().toString().endsWith("(1)"));
        row.findViewById(R.id.row).performClick();
        pass(300);
        // A channel only reaches the player past the playback gate; with the licence refused,
        // nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // Job 5: search over item_fts: a word of a title (and its start) finds it; nonsense and blank find nothing.
    @Test
    public void search_wordsPrefixesNonsenseAndBlank() throws Exception {
        open();
        show(NavSection.SEARCH);
        SearchPage search = (SearchPage) main.sectionViews.get(NavSection.SEARCH);
        search.queryField.setText("zzqxv");
        pass(600);
        // Nonsense gives an empty adapter together with a visible message, unlike the blank query
        // at the end.
        assertEquals(0, search.resultsList.getAdapter().getItemCount());
        assertTrue(search.messageView.isShown());
        // The one list is a source, so the everywhere toggle shows.
        assertTrue(search.everywhereButton.isShown());
        // Both Harbour titles match one word of the title, while a title without that word stays
        // out.
        search.queryField.setText("Harbour");
        pass(600);
        assertTrue(page().contains("Quiet Harbour"));
        assertTrue(page().contains("Harbour Town"));
        assertFalse(page().contains("The Long Road"));
        // A lower-case start of the word still finds the title, so matching covers prefixes and
        // ignores case.
        search.queryField.setText("harb");
        pass(600);
        assertTrue(page().contains("Quiet Harbour"));
        // Blank after a query with results: the results go, and no message.
        search.queryField.setText("");
        // Clearing the field empties the results without showing the no-results message.
        pass(600);
        assertEquals(0, search.resultsList.getAdapter().getItemCount());
        assertFalse(search.messageView.isShown());
    }

    // Job 6: the panel's favourite button; the favourite shows on home and in favourites, and goes again.
    @Test
    public void favourite_fromPanel_onHomeAndFavourites() throws Exception {
        open();
        EpisodeList home = (EpisodeList) main.sectionViews.get(NavSection.HOME);
        assertEquals("Quiet Harbour", focusCard(home, 0, 1));
        // The button acts on the card the panel shows, here the second card focused above.
        home.detail.favoriteButton.performClick();
        pass(600);
        // The label changes to the remove action once the favourite is stored.
        assertEquals("Remove from favourites", home.detail.favoriteButton.getText().toString());
        assertTrue(app().getPlayer().isFavorite(find("Quiet Harbour")));
        show(NavSection.FAVORITES);
        assertTrue(page().contains("Quiet Harbour"));
        show(NavSection.HOME);
        // Home gains a Favourites row once at least one favourite exists.
        assertTrue(page().toString(), page().contains("Favourites"));
        app().getPlayer().toggleFavorite(find("Quiet Harbour"));
        // Toggling again removes the favourite, so the same call works in both directions.
        assertFalse(app().getPlayer().isFavorite(find("Quiet Harbour")));
    }

    // Job 7: a category hidden from the channel menu leaves the live page and the search.
    @Test
    public void hiddenCategory_leavesLiveAndSearch() throws Exception {
        open();
        show(NavSection.LIVE);
        Checks.showChannelMenu(main);
        // Row 1 of the channel menu opens category management; row 0 of that list is News, clicked
        // once to hide it.
        clickListRow(1);
        pass(300);
        clickListRow(0);
        pass(300);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // 800 ms lets the live page reload its channels without the hidden category.
        pass(800);
        List<String> texts = page();
        assertFalse(texts.toString(), texts.contains("Daily News"));
        // Channels of other categories stay listed.
        assertTrue(texts.contains("Sport One"));
        show(NavSection.SEARCH);
        ((SearchPage) main.sectionViews.get(NavSection.SEARCH)).queryField.setText("Daily");
        pass(600);
        assertFalse(page().contains("Daily News"));
    }

    // Job 7: a locked category (PIN set) stays out until the PIN is typed.
    @Test
    public void lockedCategory_opensAfterPin() throws Exception {
        // With a PIN stored before opening, the category cycle also offers the locked state.
        app().getSharedPreferences("parental", 0).edit().putString("pin", "1234").apply();
        open();
        show(NavSection.LIVE);
        // Manage categories: News → hidden → locked (a PIN is set).
        Checks.showChannelMenu(main);
        clickListRow(1);
        pass(300);
        clickListRow(0);
        // The second click moves News on from hidden to locked, which only happens because a PIN
        // is set.
        clickListRow(0);
        pass(300);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pass(800);
        assertFalse(page().contains("Daily News"));
        // A locked category still shows its name, but its channels stay out until unlocked.
        assertTrue(page().contains("News"));
        LivePage live = (LivePage) main.sectionViews.get(NavSection.LIVE);
        // Adapter position 1 of the groups list is taken to be the locked News group, whose click
        // asks for the PIN.
        live.getGroupsView().findViewHolderForAdapterPosition(1).itemView.performClick();
        pass(300);
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        // The PIN dialog's custom view is the EditText itself.
        EditText input = (EditText) shadowOf(pin).getView();
        input.setText("1234");
        // The Done action submits the PIN as the keyboard's enter key would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pass(600);
        assertTrue(page().toString(), page().contains("Daily News"));
    }

    // Job 8: one router: a movie card opens the detail screen (a channel stops at the playback gate: job 4).
    @Test
    public void openItem_movieCardOpensDetail() throws Exception {
        open();
        show(NavSection.MOVIES);
        EpisodeList movies = (EpisodeList) main.sectionViews.get(NavSection.MOVIES);
        CardRowViewHolder row = (CardRowViewHolder) movies.getRowsView().findViewHolderForAdapterPosition(0);
        // Clicking the first card of the first movie row goes through the same router as any other
        // item.
        row.cardsList.getChildAt(0).performClick();
        pass(300);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
