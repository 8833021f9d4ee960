/*
 * Drives the detail screen under Robolectric against a local provider server. Each test imports
 * the server's list through PlaylistTries and opens DetailActivity with an intent that carries a
 * stored item's id and the random flag. It then waits with await until the asynchronous load has
 * shown the plot and, for a series, the episode rows. The tests read views, click buttons and
 * check what the database and the next started activity show. Progress and favourites are written
 * straight into the shared PlaylistDatabase, so the screen sees them when it reloads on resume.
 */
package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.ProviderServer;
import unnamed.Item;
import unnamed.PlaylistDatabase;
import unnamed.PlaylistFormat;

/** The detail screen of a movie and a series over the provider stand-in's Xtream list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DetailTest {
    /**
     * Started before each test and stopped after it; its base URL is what the imported list points
     * at, so every test reads its own server.
     */
    private ProviderServer provider;
    private App app;

    @Before
    public void importList() throws Exception {
        provider = new ProviderServer().start(0);
        app = (App) RuntimeEnvironment.getApplication();
        // The next line reads an imported movie's playlistId, so it relies on this import having
        // stored items; a null from find would throw there.
        PlaylistTries.addList(app, PlaylistFormat.XTREAM, "Xtream", provider.baseUrl(), "demo", "secret");
        // Makes the list just imported the app's current one, taking its id from a movie known to
        // be in it.
        app.setPlaylistId(DetailTries.find(app, "The Long Road").playlistId);
    }

    @After
    public void stop() {
        provider.stop();
    }

    /** Idles the main looper in short real sleeps (IO and OkHttp work) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 250 times, each a 20 ms real sleep plus 20 ms of looper time, so it gives
        // up after about 5 seconds; it never fails on a timeout and leaves that to the caller's
        // next assertion.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // The real sleep lets background threads progress, and idling the main looper then
            // runs the callbacks they posted, which the paused looper would otherwise hold.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A last idle runs what the final check left queued, so posted view updates are applied
        // whether the loop met the condition or timed out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Kept from the last open so a test can drive lifecycle steps such as pause and resume on the
     * same activity.
     */
    private org.robolectric.android.controller.ActivityController<DetailActivity> controller;

    private DetailActivity open(String name, boolean random) throws InterruptedException {
        Item item = DetailTries.find(app, name);
        // The screen gets the item's database id, not its name; the random flag decides whether
        // the another button is shown.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("item", item.id).putExtra("random", random);
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity activity = controller.get();
        // Ready means the plot view is visible and, only for a series, that at least one episode
        // row exists; a movie passes the second part through the kind test.
        await(() -> activity.findViewById(R.id.plot).getVisibility() == View.VISIBLE
                && (item.kind != unnamed.ItemType.SERIES || ((LinearLayout) activity.findViewById(R.id.episodes)).getChildCount() > 0));
        return activity;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException when the view is not a TextView and NullPointerException when
        // root has no view with this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void movieShowsProviderDetailsAndItsButtonsWork() throws Exception {
        // Opened without the random flag, which is why the another button is expected to be gone
        // below.
        DetailActivity activity = open("The Long Road", false);
        assertEquals("The Long Road", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("Two brothers cross the country to find their father.", text(activity.getWindow().getDecorView(), R.id.plot));
        assertEquals("Ann Lee, Tom Berg", text(activity.getWindow().getDecorView(), R.id.cast));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.meta).contains("2019"));
        assertEquals(View.GONE, activity.findViewById(R.id.another).getVisibility());
        ImageView poster = activity.findViewById(R.id.poster);
        // The poster loads apart from the text, so it gets its own wait.
        await(() -> poster.getDrawable() != null);
        assertNotNull(poster.getDrawable());

        // Play goes through the playback check: with the licence stand-in refusing, no player opens.
        assertTrue(activity.findViewById(R.id.play).isEnabled());
        activity.findViewById(R.id.play).performClick();
        // Robolectric records any activity the screen starts; null means Play refused before
        // starting the player.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The favourite toggle, stored and shown on the button.
        activity.findViewById(R.id.favorite).performClick();
        // The label changes only after the favourite is stored, so the wait ends when it reads
        // remove favourite; the database check then rereads the item by name.
        await(() -> text(activity.findViewById(android.R.id.content), R.id.favorite).equals(activity.getString(R.string.remove_favorite)));
        assertTrue(app.getPlayer().isFavorite(DetailTries.find(app, "The Long Road")));
        activity.findViewById(R.id.favorite).performClick();
        await(() -> text(activity.findViewById(android.R.id.content), R.id.favorite).equals(activity.getString(R.string.add_favorite)));
        assertFalse(app.getPlayer().isFavorite(DetailTries.find(app, "The Long Road")));
    }

    @Test
    public void movieTheProviderDoesNotKnowShowsNoDetails() throws Exception {
        // The request takes the item's external id: an id the provider does not know has no details.
        ContentValues values = new ContentValues();
        // An external id the server has no entry for makes the detail request return nothing.
        values.put("external_id", "999");
        // Changed before open so the screen's first load already uses it; the update hits every
        // stored row with this name.
        app.getPlayer().getWritableDatabase().update("item", values, "name=?", new String[]{"Quiet Harbour"});
        DetailActivity activity = open("Quiet Harbour", false);
        // The plot view shows the no details text in place of a plot.
        assertEquals(activity.getString(R.string.no_details), text(activity.findViewById(android.R.id.content), R.id.plot));
    }

    @Test
    public void anotherOpensADifferentRandomMovie() throws Exception {
        // The random flag makes the another button visible.
        DetailActivity activity = open("The Long Road", true);
        long current = activity.getCurrentItem().id;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.another).getVisibility());
        activity.findViewById(R.id.another).performClick();
        // Another starts the next screen and finishes this one, so once isFinishing holds the
        // start has been recorded.
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("random", false));
        // A missing extra reads as 0, which would find no item and fail at picked.kind.
        Item picked = app.getPlayer().findItemById(next.getLongExtra("item", 0));
        assertEquals(unnamed.ItemType.MOVIE, picked.kind);
        // One draw is checked, so this passes only while the pick never returns the current movie.
        assertNotEquals(current, picked.id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seriesShowsSeasonsAndSwitchingSeasonChangesTheEpisodes() throws Exception {
        DetailActivity activity = open("Harbour Town", false);
        LinearLayout seasons = activity.findViewById(R.id.seasons);
        LinearLayout episodes = activity.findViewById(R.id.episodes);
        // Two season buttons; the first season is shown at open, with its two episodes.
        assertEquals(2, seasons.getChildCount());
        assertEquals(2, episodes.getChildCount());
        assertTrue(text(episodes.getChildAt(0), R.id.subtitle).endsWith("Arrival"));
        // With nothing watched, the Play label ends with season 1 episode 1.
        assertTrue(text(activity.findViewById(android.R.id.content), R.id.play).endsWith("S1 E1"));

        // No await follows: the test expects the click to rebuild the episode rows at once.
        seasons.getChildAt(1).performClick();
        assertTrue(seasons.getChildAt(1).isSelected());
        assertEquals(2, episodes.getChildCount());
        assertTrue(text(episodes.getChildAt(0), R.id.subtitle).endsWith("Return"));
        assertTrue(text(episodes.getChildAt(1), R.id.subtitle).endsWith("Low Tide"));
    }

    private void progress(String name, long position, long duration) {
        // Saves a position out of a duration against the item's URL, which is the key saveProgress
        // takes.
        app.getPlayer().saveProgress(position, duration, DetailTries.find(app, name).url);
    }

    @Test
    public void resumeEpisodeAndWatchedMarks() throws Exception {
        DetailActivity activity = open("Harbour Town", false);
        // findResumeEpisode takes the series item's id and answers with one of its episodes.
        long series = activity.getCurrentItem().id;
        PlaylistDatabase db = app.getPlayer();
        String first = "Harbour Town - S01E01 - Arrival", second = "Harbour Town - S01E02 - The Fog";
        // Nothing seen: the first episode.
        assertEquals(first, db.findResumeEpisode(series).name);
        // A started episode is resumed.
        progress(first, 30_000, 100_000);
        assertEquals(first, db.findResumeEpisode(series).name);
        // Watched (95% and more counts as the end): the next one.
        progress(first, 96_000, 100_000);
        assertTrue(DetailTries.find(app, first).isWatched());
        assertEquals(second, db.findResumeEpisode(series).name);
        // The threshold: 949 of 1000 is not watched yet, 950 is.
        progress(second, 94_900, 100_000);
        assertFalse(DetailTries.find(app, second).isWatched());
        assertEquals(second, db.findResumeEpisode(series).name);
        progress(second, 95_000, 100_000);
        assertTrue(DetailTries.find(app, second).isWatched());
        // A barely started episode (progress 10) is the one to resume.
        progress(second, 10_000, 1_000_000);
        assertEquals(second, db.findResumeEpisode(series).name);

        // Back on the screen (RESUMED reloads): the watched mark and a full bar for the first, at least
        // a sliver (30) for the second.
        controller.pause().resume();
        LinearLayout episodes = activity.findViewById(R.id.episodes);
        await(() -> episodes.getChildAt(0).findViewById(R.id.mark).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, episodes.getChildAt(0).findViewById(R.id.mark).getVisibility());
        // The first is at 96% yet shows a full 1000 of 1000: a watched episode's bar is drawn
        // complete.
        assertEquals(1000, ((ProgressBar) episodes.getChildAt(0).findViewById(R.id.progress)).getProgress());
        assertEquals(View.GONE, episodes.getChildAt(1).findViewById(R.id.mark).getVisibility());
        // The second is at 10 of 1000 but shows 30, the smallest bar drawn for a started episode.
        assertEquals(30, ((ProgressBar) episodes.getChildAt(1).findViewById(R.id.progress)).getProgress());
        // The Play label names the episode to watch.
        assertTrue(text(activity.findViewById(android.R.id.content), R.id.play).endsWith("S1 E2"));
    }
}
