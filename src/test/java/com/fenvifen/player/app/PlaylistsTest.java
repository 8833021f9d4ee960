package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.MakerServer;
import stubs.server.ProviderServer;
import unnamed.CodedException;
import unnamed.ErrorCode;
import unnamed.ImportRequest;
import unnamed.LoadingState;
import unnamed.PlaylistDatabase;
import unnamed.PlaylistFormat;
import unnamed.PlaylistLoader;
import unnamed.PlaylistRequest;
import unnamed.TextState;
import unnamed.UiState;
import unnamed.UpdatedState;
import unnamed.XtreamApi;

/** Playlists (issue 4): import from the provider stand-in, the form's gate, edit, delete, refresh, parser rules and errors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class PlaylistsTest {
    private ProviderServer provider;
    private MakerServer maker;
    private App app;

    @Before
    public void startStandIns() throws Exception {
        ShadowChoreographer.setPaused(true);
        maker = new MakerServer();
        maker.start(0);
        System.setProperty("pair.server", maker.baseUrl());
        provider = new ProviderServer().start(0);
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopStandIns() {
        provider.stop();
        maker.stop();
        System.clearProperty("pair.server");
    }

    private PlaylistDatabase db() {
        return app.getPlayer();
    }

    private String status() {
        UiState state = app.getSession().state.getValue();
        return state instanceof TextState ? ((TextState) state).text : String.valueOf(state);
    }

    /** Rows of the list's items: kind|name|group|logo|url|season|episode|external_id|user_agent|referrer|parent. */
    private List<String> items(long playlistId) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = db().getReadableDatabase().rawQuery("SELECT kind, name, group_name, logo, url, season, episode, external_id,"
                + " user_agent, referrer, parent_id > 0 FROM item WHERE playlist_id=? ORDER BY id", new String[]{String.valueOf(playlistId)})) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : "|").append(c.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private ImportRequest list(String name) {
        for (ImportRequest r : db().listPlaylists()) if (r.name.equals(name)) return r;
        return null;
    }

    private static File file(String text) throws Exception {
        File f = File.createTempFile("test", ".m3u");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Lets the clock and the background work run until the session is no longer loading. */
    private void settle() throws Exception {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (i > 5 && !(app.getSession().state.getValue() instanceof LoadingState)) break;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's refresh waits 3 s, then fetches on a background thread. */
    private void passThreeSeconds() throws Exception {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
        }
    }

    @Test
    public void importsAnM3uAndAnXtreamListFromTheProvider() throws Exception {
        PlaylistTries.addList(app, PlaylistFormat.M3U_URL, "Demo", provider.baseUrl() + "/playlist.m3u", "", "");
        PlaylistTries.addList(app, PlaylistFormat.XTREAM, "Xtream", provider.baseUrl(), "demo", "secret");
        assertEquals(42, list("Demo").itemCount);
        ImportRequest xtream = list("Xtream");
        assertEquals(38, xtream.itemCount);
        assertEquals(new PlaylistRequest(PlaylistFormat.XTREAM, provider.baseUrl(), "demo", "secret"), db().findPlaylist(xtream.id).source);

        List<String> rows = items(xtream.id);
        // Live channels: group from the categories, an xtream: address, the EPG id; movies keep
        // their extension; the series row keeps its id for get_series_info.
        assertTrue(rows.toString(), rows.contains("0|Daily News|News|" + provider.baseUrl() + "/images/live-101.png|xtream:live/101.ts|0|0|daily.news|||0"));
        assertTrue(rows.toString(), rows.contains("1|Quiet Harbour|Drama|" + provider.baseUrl() + "/images/movie-502.png|xtream:movie/502.mkv|0|0|502|||0"));
        assertTrue(rows.toString(), rows.contains("2|Harbour Town|Mystery|" + provider.baseUrl() + "/images/series-801.png||0|0|801|||0"));
        // The player reads the addresses back with the login.
        assertEquals(provider.baseUrl() + "/movie/demo/secret/502.mkv", XtreamApi.resolveStreamUrl(xtream.source, "xtream:movie/502.mkv"));

        // The M3U's episodes hang under one series row.
        List<String> m3u = items(list("Demo").id);
        assertTrue(m3u.toString(), m3u.contains("2|Harbour Town|Mystery|" + provider.baseUrl() + "/images/series-801.png||0|0|m3u:Mystery\u0001Harbour Town|||0".replace("m3u:", unnamed.Episode.M3U_SERIES)));
        assertTrue(m3u.toString(), m3u.contains("3|Harbour Town S02 E01|Mystery|" + provider.baseUrl() + "/images/series-801.png|" + provider.baseUrl() + "/series/demo/secret/9011.mkv|2|1||||1"));
    }

    @Test
    public void withoutALicenceTheFormEndsInTheNotice() throws Exception {
        AddPlaylistActivity form = Robolectric.buildActivity(AddPlaylistActivity.class, new Intent(app, AddPlaylistActivity.class)).setup().get();
        settle();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertEquals(app.getString(R.string.license_expired_note), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void editingAListSwitchesItToAFileAndRenamesIt() throws Exception {
        PlaylistTries.addList(app, PlaylistFormat.M3U_URL, "Demo", provider.baseUrl() + "/playlist.m3u", "", "");
        ImportRequest demo = list("Demo");
        AddPlaylistActivity form = Robolectric.buildActivity(AddPlaylistActivity.class,
                new Intent(app, AddPlaylistActivity.class).putExtra("playlist", demo.id)).setup().get();
        settle();
        assertEquals(app.getString(R.string.edit_playlist), ((TextView) form.findViewById(R.id.heading)).getText().toString());
        assertEquals("Demo", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertEquals(demo.source.location, ((EditText) form.findViewById(R.id.address)).getText().toString());

        // The form's own checks: Xtream without a user name, then a file list with no file chosen.
        form.findViewById(R.id.type_xtream).performClick();
        form.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.error_required), String.valueOf(((EditText) form.findViewById(R.id.username)).getError()));
        form.findViewById(R.id.type_file).performClick();
        form.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.choose_file), ((TextView) form.findViewById(R.id.status)).getText().toString());
        // The document picker answers with the file.
        form.findViewById(R.id.choose_file).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri local = Uri.fromFile(file("#EXTM3U\n#EXTINF:-1 group-title=\"A\",One\nhttp://h/one.ts\n"));
        shadowOf(form).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(local));
        ((EditText) form.findViewById(R.id.name)).setText("Local");
        form.findViewById(R.id.save).performClick();
        settle();
        assertTrue(form.isFinishing());
        ImportRequest edited = db().findPlaylist(demo.id);
        assertEquals("Local", edited.name);
        assertEquals(1, edited.itemCount);
        assertEquals(PlaylistFormat.M3U_FILE, edited.source.type);
    }

    @Test
    public void namesOfEditedListsStayUniqueAndAnEmptyNameBecomesTheDefault() throws Exception {
        PlaylistTries.addList(app, PlaylistFormat.M3U_URL, "Demo", provider.baseUrl() + "/playlist.m3u", "", "");
        PlaylistTries.addList(app, PlaylistFormat.XTREAM, "Xtream", provider.baseUrl(), "demo", "secret");
        ImportRequest demo = list("Demo");
        // The same source under another list's name: renamed in place, with a number.
        app.getSession().saveEntry(demo, "Xtream", demo.source);
        assertEquals("Xtream 2", db().findPlaylist(demo.id).name);
        assertEquals(42, db().findPlaylist(demo.id).itemCount);

        AddPlaylistActivity form = Robolectric.buildActivity(AddPlaylistActivity.class,
                new Intent(app, AddPlaylistActivity.class).putExtra("playlist", demo.id)).setup().get();
        settle();
        ((EditText) form.findViewById(R.id.name)).setText("  ");
        form.findViewById(R.id.save).performClick();
        settle();
        assertEquals(app.getString(R.string.default_name), db().findPlaylist(demo.id).name);
    }

    @Test
    public void deletingFromTheFormAsksFirst() throws Exception {
        PlaylistTries.addList(app, PlaylistFormat.M3U_URL, "Demo", provider.baseUrl() + "/playlist.m3u", "", "");
        ImportRequest demo = list("Demo");
        AddPlaylistActivity form = Robolectric.buildActivity(AddPlaylistActivity.class,
                new Intent(app, AddPlaylistActivity.class).putExtra("playlist", demo.id)).setup().get();
        settle();
        form.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.confirm_title), shadowOf(confirm).getMessage().toString());
        assertNotNull(db().findPlaylist(demo.id));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(form.isFinishing());
        assertTrue(db().listPlaylists().isEmpty());
        assertTrue(items(demo.id).isEmpty());
    }

    @Test
    public void theMainScreenRefreshesItsListOnlyWhenTheSourceChanged() throws Exception {
        File source = file("#EXTM3U\n#EXTINF:-1,One\nhttp://h/one.ts\n");
        PlaylistTries.addList(app, PlaylistFormat.M3U_FILE, "Local", Uri.fromFile(source).toString(), "", "");
        ImportRequest local = list("Local");
        app.setPlaylistId(local.id);
        app.getPreferences().edit().putInt("terms", 2).apply();

        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        passThreeSeconds();
        // Unchanged source: nothing imported again.
        assertFalse(app.getSession().state.getValue() instanceof UpdatedState);
        assertEquals(local.updatedAt, db().findPlaylist(local.id).updatedAt);
        main.pause().stop();

        Files.write(source.toPath(), "#EXTM3U\n#EXTINF:-1,One\nhttp://h/one.ts\n#EXTINF:-1,Two\nhttp://h/two.ts\n".getBytes(StandardCharsets.UTF_8));
        main.restart().resume();
        passThreeSeconds();
        assertEquals(new UpdatedState(2), app.getSession().state.getValue());
        assertEquals(2, db().findPlaylist(local.id).itemCount);
    }

    @Test
    public void m3uRules() throws Exception {
        File m3u = file("#EXTM3U\n"
                + "#EXTINF:-1 tvg-id=\"one.tv\" tvg-logo=\"http://h/one.png\" group-title=\"News, World\" http-referrer=\"http://ref/\",One, the first\n"
                + "#EXTVLCOPT:http-user-agent=Agent/1\n"
                + "http://h/live/one.ts\n"
                + "#EXTINF:-1,Old Film\n#EXTGRP:Films\nhttp://h/old.mkv?x=1\n"
                + "#EXTINF:-1 group-title=\"Shows\",Show S01E02\nhttp://h/show/102.mp4\n"
                + "#EXTINF:-1 group-title=\"Shows\",Show S01E03\nhttp://h/show/103.mp4\n"
                + "#EXTINF:-1 group-title=\"Shows\",Show S01E03\nhttp://h/show/103.mp4\n");
        PlaylistTries.addList(app, PlaylistFormat.M3U_FILE, "Rules", Uri.fromFile(m3u).toString(), "", "");
        List<String> rows = items(list("Rules").id);
        assertEquals(rows.toString(), 5, rows.size());
        assertEquals("0|One, the first|News, World|http://h/one.png|http://h/live/one.ts|0|0|one.tv|Agent/1|http://ref/|0", rows.get(0));
        assertEquals("1|Old Film|Films||http://h/old.mkv?x=1|0|0||||0", rows.get(1));
        assertTrue(rows.get(2), rows.get(2).startsWith("2|Show|Shows||"));
        assertEquals("3|Show S01E02|Shows||http://h/show/102.mp4|1|2||||1", rows.get(3));
        // The same address in the same group is written once.
        assertEquals("3|Show S01E03|Shows||http://h/show/103.mp4|1|3||||1", rows.get(4));
        assertEquals(5, list("Rules").itemCount);
    }

    @Test
    public void eachErrorShowsItsOwnMessageAndLeavesNoList() throws Exception {
        String base = provider.baseUrl();
        Object[][] tries = {
                {PlaylistFormat.XTREAM, base, "demo", "wrong", app.getString(R.string.error_auth)},
                {PlaylistFormat.M3U_URL, "not an address", "", "", app.getString(R.string.error_address)},
                {PlaylistFormat.M3U_URL, base + "/missing.m3u", "", "", app.getString(R.string.error_http, 404)},
                {PlaylistFormat.M3U_URL, "http://127.0.0.1:9/list.m3u", "", "", app.getString(R.string.error_network)},
                {PlaylistFormat.M3U_URL, base + "/player_api.php?username=demo&password=secret", "", "", app.getString(R.string.error_format)},
                {PlaylistFormat.M3U_FILE, Uri.fromFile(file("#EXTM3U\n")).toString(), "", "", app.getString(R.string.error_empty)},
                {PlaylistFormat.M3U_FILE, Uri.fromFile(new File("/no/such/list.m3u")).toString(), "", "", app.getString(R.string.error_file)},
        };
        for (Object[] t : tries) {
            PlaylistTries.addList(app, (PlaylistFormat) t[0], "Bad", (String) t[1], (String) t[2], (String) t[3]);
            assertEquals(String.valueOf(t[1]), t[4], status());
        }
        assertTrue(db().listPlaylists().isEmpty());

        // More than 256 MiB is refused before it is all read.
        InputStream huge = new InputStream() {
            long left = 256L * 1024 * 1024 + 1;

            @Override
            public int read() {
                return left-- > 0 ? 0 : -1;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                if (left <= 0) return -1;
                int n = (int) Math.min(len, left);
                left -= n;
                return n;
            }
        };
        try {
            PlaylistLoader.copyStream(new File("/dev/null"), huge);
            fail();
        } catch (CodedException e) {
            assertEquals(ErrorCode.TOO_LARGE, e.code);
            assertEquals(app.getString(R.string.error_too_large), app.getSession().errorMessage(e));
        }
    }
}
