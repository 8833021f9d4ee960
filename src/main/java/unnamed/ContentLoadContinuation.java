/*
 * Runs one of thirteen coroutine bodies, picked by the variant byte. They cover decrypting a
 * wrapped-key bundle, building source lists, deleting a playlist, and assembling the sections and
 * preview items of a browsing tab. The rest look up items and playlists, save pasted playlist text
 * as a file, bind a button, run a blocking call under a job-bound gate, attach a lifecycle
 * observer, renumber favorites and read history. invoke passes its arguments to create, which
 * builds a fresh instance with the same variant, stored object and argument; invokeSuspend then
 * switches on the variant again to run the body. Most variants keep their first constructor value
 * in result, but variants 8 and 9 have the coroutine scope from create stored there instead. Any
 * throwable escaping a body is rethrown unchanged through rethrow.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Button;

import com.fenvifen.player.app.App;
import com.fenvifen.player.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.ranges.IntProgression;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import sun.misc.Unsafe;

/**
 * A two-argument suspend lambda whose body is selected by variant, so a single class serves every
 * coroutine launched with it; the receiver is the coroutine scope and the second argument is the
 * completion continuation.
 */
public final class ContentLoadContinuation extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Second input of the body; its runtime type depends on variant, for example a String for
     * variant 0, an ImportRequest for variants 2 and 4, and a list of favorite items for variant
     * 10.
     */
    public final Object argument;
    /**
     * Selects the body; create and invokeSuspend both switch on it, and any value outside 0..11
     * goes to the default branch, which create rebuilds as variant 12.
     */
    public final byte variant;
    /**
     * First input of the body, and writable only so create can put the coroutine scope here for
     * variants 8 and 9, whose bodies read it back as a CoroutineScope.
     */
    public java.lang.Object result;

    /**
     * Used for every variant except 8 and 9; the arity passed to the superclass is 2, matching
     * Function2.
     */
    public ContentLoadContinuation(Object result, Object argument, Continuation completion, byte c) {
        super(2, completion);
        this.variant = c;
        this.result = result;
        this.argument = argument;
    }

    /**
     * Entry point when the lambda is launched: it builds a new continuation through create and
     * runs it right away with Unit as the resumed value. For variants 2, 7, 9 and 10 the body's
     * return value is discarded and Unit is returned; every other variant returns the body's own
     * result, for example the decrypted object or null for variant 0.
     */
    @Override
    public final Object invoke(Object receiver, Object completionArg) {
        byte c = this.variant;
        Unit result = Unit.INSTANCE;
        CoroutineScope receiverScope = (CoroutineScope) receiver;
        Continuation completion = (Continuation) completionArg;
        switch (c) {
            case 0:
                return ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
            case 1:
                 return ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
            case 2:
                ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
                return result;
            case 3:
                return ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
            case 4:
                return ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
            case 5:
                return ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
            case 6:
                return ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
            case 7:
                ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
                return result;
            case 8:
                return ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
            case 9:
                ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
                return result;
            case 10:
                ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
                return result;
            case 11:
                return ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
            default:
                return ((ContentLoadContinuation) this.create(completion, receiverScope)).invokeSuspend(result);
        }
    }

    /**
     * Copies the stored object and argument into a new instance bound to the given completion,
     * casting each to the type that variant's body expects, so a wrong argument type fails here
     * with ClassCastException rather than inside the body. For variants 8 and 9 the second
     * parameter, the scope, becomes the new instance's result.
     */
    @Override
    public final Continuation create(Continuation completion, Object ctx) {
        byte c = this.variant;
        Object argObj = this.argument;
        switch (c) {
            case 0:
                return new ContentLoadContinuation((CipherBundle) this.result, (String) argObj, completion, (byte) 0);
            case 1:
                return new ContentLoadContinuation((ImportSource) this.result, (LicenseManager) argObj, completion, (byte) 1);
            case 2:
                return new ContentLoadContinuation((HostActivity) this.result, (ImportRequest) argObj, completion, (byte) 2);
            case 3:
                return new ContentLoadContinuation((Section) this.result, (EpisodeList) argObj, completion, (byte) 3);
            case 4:
                return new ContentLoadContinuation((EpisodeList) this.result, (ImportRequest) argObj, completion, (byte) 4);
            case 5:
                return new ContentLoadContinuation((EpisodeList) this.result, (Item) argObj, completion, (byte) 5);
            case 6:
                return new ContentLoadContinuation((ListManager) this.result, (LoadRequest) argObj, completion, (byte) 6);
            case 7:
                return new ContentLoadContinuation((HostActivity) this.result, (Button) argObj, completion, (byte) 7);
            case 8:
            {
                // The three-argument constructor leaves result unset, so it must be filled from
                // ctx before invokeSuspend runs, or the scope cast there would see null.
                ContentLoadContinuation k = new ContentLoadContinuation((CursorIterator) argObj, completion, (byte) 8);
                k.result = ctx;
                return k;
            }
            case 9:
            {
                ContentLoadContinuation k = new ContentLoadContinuation((LifecycleObserverWrapper) argObj, completion, (byte) 9);
                k.result = ctx;
                return k;
            }
            case 10:
                return new ContentLoadContinuation((HostActivity) this.result, (ArrayList) argObj, completion, (byte) 10);
            case 11:
                return new ContentLoadContinuation((PlaylistDatabase) this.result, (Item) argObj, completion, (byte) 11);
            default:
                // Every variant byte not matched above becomes 12 here, so later switches on
                // variant reach their default branch as well.
                return new ContentLoadContinuation((ListSyncer) this.result, (PlaylistRef) argObj, completion, (byte) 12);
        }
    }

    /**
     * Runs the body for this variant. Each branch first calls throwOnFailure, which rethrows if
     * the resumed value is a failed result. No branch suspends: each computes and returns its
     * value in one pass, and that value becomes the coroutine's result.
     */
    @Override
    public final Object invokeSuspend(Object input) {
        try {
            byte c = this.variant;
            int idx = 0;
            Unit result = Unit.INSTANCE;
            // Stays null; variant 5 returns it when no unlocked item is found.
            Item idleTask = null;
            Object argObj = this.argument;
            switch (c) {
                case 0:
                {
                    // Decrypts a hybrid-encrypted bundle: the RSA private key unwraps an AES key,
                    // and that key then opens a GCM payload bound to the aad string argument. Any
                    // exception on the way, such as a bad padding or a failed tag check, is caught
                    // and gives null instead of propagating.
                    ResultKt.throwOnFailure(input);
                    CipherBundle bundle = (CipherBundle) this.result;
                    String aad = (String) argObj;
                    OpeningKeys keys = OpeningKeys.INSTANCE;
                    bundle.getClass();
                    Object parsed = null;
                    try {
                        // Unwrap the AES key with the stored RSA key, then decrypt the payload
                        HexString hs = HexString.INSTANCE;
                        // The wrapped key, IV and payload are stored as encoded strings, and each
                        // is decoded to raw bytes through KeyProvider.decode and toBytes before
                        // use.
                        HexString decoded = KeyProvider.decode(bundle.wrappedKey);
                        decoded.getClass();
                        byte[] wrapped = decoded.toBytes();
                        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                        OpeningKeys ok = OpeningKeys.INSTANCE;
                        // The reference to makeOpening is handed to getOrCreate together with the
                        // key alias, so that call can reach makeOpening to produce a KeyPair.
                        MakeOpeningRef ref = new MakeOpeningRef(0, ok, OpeningKeys.class, "makeOpening", "makeOpening()Ljava/security/KeyPair;", 0, (byte) 5);
                        KeyPair pair = ok.getOrCreate("hiq.open", ref);
                        PrivateKey prv = pair.getPrivate();
                        prv.getClass();
                        // Mode 2 is Cipher.DECRYPT_MODE; OAEP with SHA-1 and MGF1 must match the
                        // padding used when the key was wrapped, or doFinal throws and the bundle
                        // decrypts to null.
                        rsa.init(2, prv);
                        byte[] aesKey = rsa.doFinal(wrapped);
                        aesKey.getClass();
                        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
                        SecretKeySpec secret = new SecretKeySpec(aesKey, "AES");
                        HexString ivHex = KeyProvider.decode(bundle.iv);
                        ivHex.getClass();
                        byte[] iv = ivHex.toBytes();
                        // A 128-bit authentication tag is expected at the end of the payload;
                        // aes.doFinal checks it and throws AEADBadTagException if the ciphertext,
                        // IV or associated data differ from those used at encryption.
                        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                        aes.init(2, secret, spec);
                        // The aad argument is fed as associated data, so a bundle decrypts only
                        // when called with the same string it was sealed with.
                        byte[] aadBytes = aad.getBytes(Charsets.d);
                        aadBytes.getClass();
                        aes.updateAAD(aadBytes);
                        HexString payload = KeyProvider.decode(bundle.payload);
                        payload.getClass();
                        byte[] enc = payload.toBytes();
                        byte[] plain = aes.doFinal(enc);
                        plain.getClass();
                        String text = new String(plain, Charsets.UTF_8);
                        // The plaintext is first given to parseOpening, and to fallbackOpening
                        // only when that yields null; if both yield null the body returns null
                        // just as on an exception.
                        parsed = KeyProvider.parseOpening(text);
                        if (parsed == null) {
                            parsed = KeyProvider.fallbackOpening(text);
                        }
                    } catch (Exception ex) {
                        parsed = null;
                    }
                    return parsed;
                }
                case 1:
                {
                    // Reads the current value of the manager's public-key holder and passes it,
                    // cast to a Map, with the source string to buildSources, whose result is the
                    // return value.
                    ResultKt.throwOnFailure(input);
                    ImportSource src = (ImportSource) this.result;
                    LicenseManager mgr = (LicenseManager) argObj;
                    String srcUrl = src.source;
                    Object keysMap = mgr.getPublicKeys().getValue();
                    return Assertions.buildSources(srcUrl, (Map) keysMap);
                }
                case 2:
                {
                    // Deletes the playlist whose id is carried by the request, using the database
                    // from the app container reached through the activity; returns Unit.
                    ResultKt.throwOnFailure(input);
                    HostActivity activity = (HostActivity) this.result;
                    ImportRequest req = (ImportRequest) argObj;
                    App container = AppContainer.app(activity);
                    PlaylistDatabase db1 = container.getPlayer();
                    long reqId = req.id;
                    db1.deletePlaylist(reqId);
                    return result;
                }
                case 3:
                {
                    // Delegates to the section's own loader with the app's playlist database and
                    // returns whatever that loader produces.
                    ResultKt.throwOnFailure(input);
                    Section section = (Section) this.result;
                    EpisodeList list = (EpisodeList) argObj;
                    App appContainer = AppContainer.app(list.context);
                    PlaylistDatabase db2 = appContainer.getPlayer();
                    HomeLoader loader = section.loader;
                    return loader.load(db2);
                }
                case 4:
                {
                    // Builds the sections of the current tab and returns a Pair of the section
                    // list and a short preview list. Favorites is handled at the end of this
                    // branch; Home gets continue-watching, history and favorites rows, recently
                    // added rows, top "often in" groups and group rows; the recent tab returns
                    // early after its recently added rows.
                    ResultKt.throwOnFailure(input);
                    EpisodeList list = (EpisodeList) this.result;
                    ImportRequest req = (ImportRequest) argObj;
                    Context ctx = list.context;
                    App container2 = AppContainer.app(ctx);
                    PlaylistDatabase db3 = container2.getPlayer();
                    long id = req.id;
                    // Shared output list; sections are appended in the order they should appear on
                    // screen.
                    java.util.ArrayList contSecs = new java.util.ArrayList();
                    Calendar cal = Calendar.getInstance();
                    int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
                    // Day-based key passed to listSampleItems for preview picks; it is the same
                    // for every load on one calendar day, for example day 40 gives 1240.
                    int dayKey = dayOfYear * 31;
                    TabKind currentTab = list.tab;
                    TabKind favoritesTab = TabKind.FAVORITES;
                    ItemType itemMovie = ItemType.MOVIE;
                    ItemType itemSeries = ItemType.SERIES;
                    ItemType itemLive = ItemType.LIVE;
                    if (currentTab != favoritesTab) {
                        TabKind homeTab = TabKind.HOME;
                        if (currentTab == homeTab) {
                            int def = PlaylistDatabase.DEFAULT_FLAG;
                            SQLiteDatabase rdb = db3.getReadableDatabase();
                            // Reads at most 200 progress rows, newest update first with rowid as
                            // tiebreak, so later deduplication keeps the most recently touched
                            // episode of each series.
                            String sql = "SELECT url, position, duration FROM progress ORDER BY updated_at DESC, rowid DESC LIMIT 200";
                            Cursor cursor = rdb.rawQuery(sql, null);
                            cursor.getClass();
                            java.util.ArrayList progressList;
                            // If reading throws, closeFinally closes the cursor with the original
                            // throwable and it is rethrown; on normal completion the cursor is
                            // closed just after the loop.
                            try {
                                int count = cursor.getCount();
                                progressList = new java.util.ArrayList(count);
                                while (cursor.moveToNext()) {
                                    String url = cursor.getString(0);
                                    Long pos = cursor.getLong(1);
                                    Long dur = cursor.getLong(2);
                                    ProgressRecord rec = new ProgressRecord(url, pos, dur);
                                    progressList.add(rec);
                                }
                            } catch (Throwable t) {
                                try {
                                    throw t;
                                } finally {
                                    Closeables.closeFinally(cursor, t);
                                }
                            }
                            cursor.close();
                            java.util.ArrayList result2 = new java.util.ArrayList();
                            java.util.HashSet seenIds = new java.util.HashSet();
                            int j = 0;
                            int count2 = progressList.size();
                            while (j < count2) {
                                Object record = progressList.get(j);
                                j++;
                                ProgressRecord rec = (ProgressRecord) record;
                                String recUrl = (String) rec.url;
                                Number pos2 = (Number) rec.position;
                                long position = pos2.longValue();
                                Number dur2 = (Number) rec.duration;
                                long duration = dur2.longValue();
                                SQLiteDatabase rdb2 = db3.getReadableDatabase();
                                long playlistId = id;
                                // Finds the item in this playlist whose URL matches the progress
                                // row, filtered by the hidden clause and limited to one row. The
                                // last column is watched progress in thousandths, for example
                                // 300000 of 600000 gives 500, or -1 when no progress row exists;
                                // MAX(duration,1) keeps a zero duration from dividing by zero.
                                String sql2 = JsonTokens.concat(
                                    "SELECT i.id, i.playlist_id, i.kind, i.name, i.group_name, i.logo, i.url, i.season, i.episode, i.external_id, i.user_agent, i.referrer, i.parent_id, IFNULL((SELECT g.position*1000/MAX(g.duration,1) FROM progress g WHERE g.url=i.url), -1) FROM item i WHERE playlist_id=? AND url=?",
                                    db3.hiddenClause(),
                                    " LIMIT 1"
                                );
                                String playlistIdStr = String.valueOf(playlistId);
                                String[] args = new String[2];
                                args[0] = playlistIdStr;
                                args[1] = recUrl;
                                Cursor c2 = rdb2.rawQuery(sql2, args);
                                c2.getClass();
                                java.util.ArrayList rows;
                                try {
                                    int rc = c2.getCount();
                                    rows = new java.util.ArrayList(rc);
                                    while (c2.moveToNext()) {
                                        Item item = PlaylistDatabase.readItem(c2);
                                        rows.add(item);
                                    }
                                } catch (Throwable t2) {
                                    try {
                                        throw t2;
                                    } finally {
                                        Closeables.closeFinally(c2, t2);
                                    }
                                }
                                c2.close();
                                // Progress rows whose URL has no visible item in this playlist are
                                // skipped entirely.
                                Item mainItem = (Item) CollectionUtils.firstOrNull(rows);
                                if (mainItem != null) {
                                    long parentId = mainItem.parentId;
                                    // Only a positive parentId is looked up, so items without a
                                    // parent carry a null series.
                                    Item parent = parentId > 0 ? db3.findItemById(parentId) : null;
                                    boolean allow;
                                    // Each series contributes at most one entry: the first
                                    // progress row for it wins and later rows of the same parent
                                    // are rejected because the set already holds its id. Items
                                    // with no parent are never rejected here.
                                    if (parent != null) {
                                        java.util.HashSet hs = seenIds;
                                        Object key = parent.id;
                                        boolean added = hs.add(key);
                                        allow = added;
                                    } else {
                                        allow = true;
                                    }
                                    if (allow) {
                                        // An item counts as finished when its position reaches its
                                        // duration; a record with position 0 and duration 0
                                        // therefore counts as finished too. Finished items without
                                        // a parent add nothing.
                                        if (position >= duration) {
                                            // Finished episode: continue with the one after it
                                            if (parent != null) {
                                                // A finished episode is replaced by the episode that
                                                // follows it in its series list.
                                                long parentId2 = parent.id;
                                                java.util.ArrayList episodes = db3.listEpisodes(parentId2);
                                                int idx2 = 0;
                                                int searchIdx = 0;
                                                int epCount = episodes.size();
                                                // Linear search for the finished episode's index:
                                                // with episodes [e1, e2, e3] and e2 finished it
                                                // stops at 1, so e3 is chosen. If the episode is not
                                                // in the list the index is -1 and the next index 0
                                                // picks the first episode.
                                                while (true) {
                                                    if (idx2 >= epCount) {
                                                        searchIdx = -1;
                                                        break;
                                                    }
                                                    Object ep = episodes.get(idx2);
                                                    idx2++;
                                                    Item epItem = (Item) ep;
                                                    if (epItem.id == mainItem.id) {
                                                        break;
                                                    }
                                                    searchIdx++;
                                                }
                                                int nextIdx = searchIdx + 1;
                                                // getOrNull returns null past the end, so when the
                                                // finished episode is the last one no entry is
                                                // added.
                                                Item next = (Item) CollectionUtils.getOrNull(nextIdx, (List) episodes);
                                                if (next != null) {
                                                    // An already watched next episode is skipped rather
                                                    // than shown.
                                                    boolean hidden = next.isWatched();
                                                    if (!hidden) {
                                                        Item displayItem = next;
                                                        String nextUrl = displayItem.url;
                                                        long pos = db3.getResumePosition(nextUrl);
                                                        // The entry uses the next episode's stored resume
                                                        // position but the finished episode's duration.
                                                        ContinueWatchingEntry entry = new ContinueWatchingEntry(displayItem, pos, duration, parent);
                                                        result2.add(entry);
                                                    }
                                                }
                                            }
                                        } else {
                                            // An unfinished item is shown as is, with its own
                                            // position and duration.
                                            Item displayItem = mainItem;
                                            ContinueWatchingEntry entry = new ContinueWatchingEntry(displayItem, position, duration, parent);
                                            result2.add(entry);
                                        }
                                        int count3 = result2.size();
                                        // Stops after 30 entries; the size grows by at most one
                                        // per row, so the exact equality check is reached.
                                        if (count3 == 30) {
                                            break;
                                        }
                                    }
                                }
                                id = playlistId;
                            }
                            // The continue-watching section is added only when at least one entry
                            // survived.
                            boolean notEmpty = !result2.isEmpty();
                            if (notEmpty) {
                                String cwLabel = ctx.getString(R.string.continue_watching);
                                cwLabel.getClass();
                                FocusSource cwSource = new FocusSource((byte) 1);
                                // The section is created from its label and a FocusSource, then
                                // its items and chips are filled in from the collected entries.
                                Section cwSection = new Section(cwLabel, false, null, cwSource);
                                int cap = CollectionUtils2.capacityOf(result2);
                                java.util.ArrayList items = new java.util.ArrayList(cap);
                                int k = 0;
                                int sz = result2.size();
                                while (k < sz) {
                                    Object entryObj = result2.get(k);
                                    k++;
                                    ContinueWatchingEntry e = (ContinueWatchingEntry) entryObj;
                                    Item s = e.series;
                                    Item epItem = e.item;
                                    // For episodes the series logo replaces the episode's, unless
                                    // the series logo is empty; in that case the episode keeps its
                                    // own logo through Item.copy.
                                    if (s != null) {
                                        String logo = s.logo;
                                        int len = logo.length();
                                        if (len == 0) {
                                            logo = epItem.logo;
                                        }
                                        epItem = Item.copy(epItem, logo, 0, 16351);
                                    }
                                    items.add(epItem);
                                }
                                cwSection.items = items;
                                // Chips map an episode id to "series name · season/episode" text;
                                // only entries with a series produce one, so plain items have no
                                // chip.
                                java.util.ArrayList chips = new java.util.ArrayList();
                                k = 0;
                                sz = result2.size();
                                while (k < sz) {
                                    Object entryObj = result2.get(k);
                                    k++;
                                    ContinueWatchingEntry e = (ContinueWatchingEntry) entryObj;
                                    Item s = e.series;
                                    Item epItem = e.item;
                                    Pair chip = null;
                                    if (s != null) {
                                        String chipText = JsonTokens.concat(
                                            s.name,
                                            " \u00b7 ",
                                            ctx.getString(R.string.season_episode, Integer.valueOf(epItem.season), Integer.valueOf(epItem.episode))
                                        );
                                        Long epId = epItem.id;
                                        Pair chipPair = new Pair(epId, chipText);
                                        chip = chipPair;
                                    }
                                    if (chip != null) {
                                        chips.add(chip);
                                    }
                                }
                                // The collected id-to-text pairs are turned into an unmodifiable
                                // map and stored on the section.
                                Map chipMap = MapBuilder.toUnmodifiable(chips);
                                cwSection.chips = chipMap;
                                Section sec = cwSection;
                                contSecs.add(sec);
                            }
                            // History section for the same playlist; it is added only when
                            // non-empty and passes true for the flag that other sections set from
                            // kind == LIVE.
                            java.util.ArrayList history = db3.listHistory(id);
                            boolean notEmpty2 = !history.isEmpty();
                            if (notEmpty2) {
                                long hid = id;
                                String recLabel = ctx.getString(R.string.recent_channels);
                                recLabel.getClass();
                                SectionList histSource = new SectionList(history, (byte) 1);
                                Section histSection = new Section(recLabel, true, null, histSource);
                                histSection.items = history;
                                Section sec = histSection;
                                contSecs.add(sec);
                                id = hid;
                            }
                            long fid = id;
                            // Favorites row on Home requests with 24 as the first argument, while
                            // the favorites tab uses 200; it is added only when non-empty.
                            java.util.ArrayList favs = db3.listFavorites(24, fid, null);
                            boolean notEmpty3 = !favs.isEmpty();
                            if (notEmpty3) {
                                String favLabel = ctx.getString(R.string.favorites);
                                favLabel.getClass();
                                SectionList favSource = new SectionList(favs, (byte) 2);
                                Section favSection = new Section(favLabel, false, null, favSource);
                                favSection.items = favs;
                                Section sec = favSection;
                                contSecs.add(sec);
                            }
                        }

                        // recentVods stays empty unless the recent tab fills it below, so for
                        // every other tab the later hiddenFlags default is an empty list.
                        TabKind otherTab = TabKind.RECENT;
                        java.util.List recentVods = EmptyList.INSTANCE;
                        // Home and the recent tab both get a "recently added" row for movies and
                        // another for series, each added only if non-empty.
                        if (currentTab == homeTab || currentTab == otherTab) {
                            Pair mp = new Pair(itemMovie, R.string.recent_movies);
                            Pair sp = new Pair(itemSeries, R.string.recent_series);
                            java.util.List pairs = ArrayUtils.asList(new Pair[]{mp, sp});
                            int m = 0;
                            while (m < pairs.size()) {
                                Object pairObj = pairs.get(m);
                                m++;
                                Pair p = (Pair) pairObj;
                                ItemType kind = (ItemType) p.getFirst();
                                int labelRes = ((Number) p.getSecond()).intValue();
                                // Home rows request 24 items, the recent tab 100.
                                int capacity = currentTab == homeTab ? 24 : 100;
                                long pid = id;
                                java.util.ArrayList recs = db3.listRecentlyAdded(capacity, pid, kind);
                                boolean notEmpty = !recs.isEmpty();
                                if (notEmpty) {
                                    String label = ctx.getString(labelRes);
                                    label.getClass();
                                    SectionList source = new SectionList(recs, (byte) 3);
                                    Section sec = new Section(label, false, null, source);
                                    sec.items = recs;
                                    contSecs.add(sec);
                                } else {
                                    id = pid;
                                }
                            }
                            TabKind recentTab = TabKind.RECENT;
                            // The recent tab returns here; it never reaches the group sections
                            // below.
                            if (currentTab == recentTab) {
                                // Its preview is the first five items of the first section built,
                                // which is recent movies when any exist, otherwise recent series,
                                // and an empty list when neither has items.
                                Section firstSec = (Section) CollectionUtils.firstOrNull(contSecs);
                                java.util.List items = null;
                                if (firstSec != null) {
                                    items = firstSec.items;
                                }
                                if (items == null) {
                                    items = recentVods;
                                }
                                recentVods = CollectionUtils.take(items, 5);
                                return new Pair(contSecs, recentVods);
                            }
                        }

                        // Ordinal 1 lists only movies, ordinal 2 only series, and any other tab,
                        // Home included, all three kinds.
                        int which = currentTab.ordinal();
                        java.util.List types;
                        if (which == 1) {
                            types = Concurrency.listOf(itemMovie);
                        } else if (which == 2) {
                            types = Concurrency.listOf(itemSeries);
                        } else {
                            java.util.List arr = ArrayUtils.asList(new ItemType[]{itemMovie, itemSeries, itemLive});
                            types = arr;
                        }

                        boolean wantsHomeStuff = currentTab == homeTab;
                        java.util.List hiddenFlags;
                        // Only Home computes "often in" groups; on other tabs hiddenFlags is an
                        // empty list, so no such sections are added and no group is excluded
                        // later.
                        if (wantsHomeStuff) {
                            int def2 = PlaylistDatabase.DEFAULT_FLAG;
                            SQLiteDatabase rdb3 = db3.getReadableDatabase();
                            String hiddenClause = db3.hiddenClause();
                            // Sums plays per section and category, using the series' group when
                            // the item has a parent and the item's own group otherwise; kind 3 is
                            // folded into 2. Only groups with at least two plays qualify, ordered
                            // by total then most recent play, at most three; with three plays in
                            // one category and one in another, only the first qualifies.
                            String hiddenSql = JsonTokens.concat(
                                "SELECT CASE i.kind WHEN 3 THEN 2 ELSE i.kind END AS section, IFNULL(s.group_name, i.group_name) AS category, SUM(h.plays) AS total, MAX(h.watched_at) AS latest FROM history h CROSS JOIN item i ON i.playlist_id=? AND i.url=h.url LEFT JOIN item s ON s.id=i.parent_id WHERE 1",
                                hiddenClause,
                                " GROUP BY section, category HAVING total>=2 ORDER BY total DESC, latest DESC LIMIT 3"
                            );
                            long pid = id;
                            String[] args2 = new String[]{ String.valueOf(pid) };
                            Cursor hc = rdb3.rawQuery(hiddenSql, args2);
                            hc.getClass();
                            java.util.ArrayList tmp;
                            try {
                                int n = hc.getCount();
                                tmp = new java.util.ArrayList(n);
                                while (hc.moveToNext()) {
                                    int idxA = hc.getInt(0);
                                    // The numeric section value is mapped back to an ItemType
                                    // through its position in byOrdinal, and each row becomes a
                                    // (kind, category) pair.
                                    Object kindObj = ItemType.byOrdinal.get(idxA);
                                    String name = hc.getString(1);
                                    Pair pr = new Pair(kindObj, name);
                                    tmp.add(pr);
                                }
                            } catch (Throwable t3) {
                                try {
                                    throw t3;
                                } finally {
                                    Closeables.closeFinally(hc, t3);
                                }
                            }
                            hc.close();
                            hiddenFlags = tmp;
                            id = pid;
                        } else {
                            hiddenFlags = recentVods;
                        }

                        // Each qualifying group becomes an "often in" section, except when
                        // countItems finds no items for it, which drops the group silently.
                        int st1 = 0;
                        while (st1 < hiddenFlags.size()) {
                            Object pObj = hiddenFlags.get(st1);
                            st1++;
                            Pair pr = (Pair) pObj;
                            ItemType kind = (ItemType) pr.getFirst();
                            String groupName = (String) pr.getSecond();
                            long pid = id;
                            int cnt = db3.countItems(pid, kind, groupName);
                            if (cnt == 0) {
                                id = pid;
                            } else {
                                int lenG = groupName.length();
                                String groupLabel = groupName;
                                // An empty group name is shown under the "other" label; the raw
                                // empty name is still used for queries and the more action.
                                if (lenG == 0) {
                                    groupLabel = ctx.getString(R.string.other);
                                    groupLabel.getClass();
                                }
                                String displayName = ctx.getString(R.string.often_in, groupLabel);
                                displayName.getClass();
                                boolean isLive = kind == itemLive;
                                int pageSize = 24;
                                SectionMoreAction action = null;
                                // A "more" action is attached only when the group holds over 24
                                // items, for example 25 items get one and 24 do not.
                                if (cnt > pageSize) {
                                    action = new SectionMoreAction(list, pid, kind, groupName);
                                }
                                // Loader variant 0 is given the group name, whereas regular group
                                // sections below pass variant 1 with the whole group summary.
                                SectionItemsLoader loader = new SectionItemsLoader(pid, kind, groupName, (byte) 0);
                                Section sec = new Section(displayName, isLive, action, loader);
                                contSecs.add(sec);
                            }
                        }

                        // One section per visible group, skipping groups already shown above
                        int ty2 = 0;
                        // For each kind in types, lists its categories, drops locked ones and adds
                        // one section per remaining group.
                        while (ty2 < types.size()) {
                            Object kindObj = types.get(ty2);
                            ty2++;
                            ItemType kind = (ItemType) kindObj;
                            java.util.ArrayList groups = db3.listCategories(id, kind);
                            java.util.ArrayList shownGroups = new java.util.ArrayList();
                            java.util.List groupsToShow = shownGroups;
                            int g = 0;
                            int gCount = groups.size();
                            while (g < gCount) {
                                Object groupObj = groups.get(g);
                                g++;
                                // Locked groups are filtered out before the Home limit is applied,
                                // so the limit counts only visible groups.
                                if (!((GroupSummary) groupObj).locked) {
                                    shownGroups.add(groupObj);
                                }
                            }
                            if (currentTab == homeTab) {
                                // On Home only the first three live groups or six movie or series
                                // groups are kept; other tabs show all of them.
                                groupsToShow = CollectionUtils.take(groupsToShow, kind == itemLive ? 3 : 6);
                            }
                            for (Object groupObj : groupsToShow) {
                                GroupSummary group = (GroupSummary) groupObj;
                                String groupName = group.name;
                                // Kotlin Pair compares by value, so a group already shown as an
                                // "often in" section with the same kind and name is not repeated.
                                if (!hiddenFlags.contains(new Pair(kind, groupName))) {
                                    String label = groupName;
                                    if (groupName.length() == 0) {
                                        label = ctx.getString(R.string.other);
                                        label.getClass();
                                    }
                                    // Home labels add a kind prefix, such as "movies in" or
                                    // "series in", or "Live · name" for live groups, since Home
                                    // mixes kinds; other tabs use the bare group name.
                                    if (currentTab == homeTab) {
                                        if (kind == itemMovie) {
                                            label = ctx.getString(R.string.movies_in, label);
                                            label.getClass();
                                        } else if (kind == itemSeries) {
                                            label = ctx.getString(R.string.series_in, label);
                                            label.getClass();
                                        } else {
                                            label = ctx.getString(R.string.tab_live) + " \u00b7 " + label;
                                        }
                                    }
                                    boolean isLive = kind == itemLive;
                                    SectionMoreAction action = null;
                                    // Same threshold as above: a group with more than 24 items
                                    // gets a "more" action.
                                    if (group.count > 24) {
                                        action = new SectionMoreAction(list, id, kind, groupName);
                                    }
                                    SectionItemsLoader loader = new SectionItemsLoader(id, kind, group, (byte) 1);
                                    Section sec = new Section(label, isLive, action, loader);
                                    contSecs.add(sec);
                                }
                            }
                        }

                        // Live channels are kept out of the preview picks; they are used only as
                        // the fallback further down.
                        java.util.ArrayList visibleTypes = new java.util.ArrayList();
                        int t = 0;
                        while (t < types.size()) {
                            Object tyObj = types.get(t);
                            t++;
                            ItemType ty = (ItemType) tyObj;
                            if (ty != itemLive) {
                                visibleTypes.add(tyObj);
                            }
                        }
                        int cap2 = CollectionUtils2.capacityOf(visibleTypes);
                        java.util.ArrayList liveAccum = new java.util.ArrayList(cap2);
                        int vt = 0;
                        int vtSize = visibleTypes.size();
                        while (vt < vtSize) {
                            Object ty = visibleTypes.get(vt);
                            vt++;
                            long pid = id;
                            int bucket = dayKey;
                            // One sample list per non-live kind, each requested with the same day
                            // key.
                            java.util.ArrayList items2 = db3.listSampleItems(bucket, pid, (ItemType) ty);
                            liveAccum.add(items2);
                        }

                        // Interleave the first five picks of each type
                        IntProgression intProgress = Closeables.rangeOf(0, 5);
                        java.util.ArrayList merged = new java.util.ArrayList();
                        Iterator iterator = intProgress.iterator();
                        while (true) {
                            IntIterator it = (IntIterator) iterator;
                            if (!it.hasNext()) {
                                break;
                            }
                            // For each rank from the progression, takes the item at that rank from
                            // every kind's list, skipping lists that are too short, and appends
                            // that rank's picks in kind order. With movies [m0, m1, ...] and
                            // series [s0, s1, ...], the merged list starts m0, s0, m1, s1, m2.
                            int rank = it.nextInt();
                            java.util.ArrayList colBuckets = new java.util.ArrayList();
                            Iterator buckIt = liveAccum.iterator();
                            while (true) {
                                Iterator bi = buckIt;
                                if (!bi.hasNext()) {
                                    break;
                                }
                                Object buckObj = bi.next();
                                Item pick = (Item) CollectionUtils.getOrNull(rank, (java.util.List) buckObj);
                                if (pick != null) {
                                    colBuckets.add(pick);
                                }
                            }
                            ListUtils.addAll(colBuckets, merged);
                        }
                        // The preview keeps only the first five merged picks.
                        java.util.List final5 = CollectionUtils.take(merged, 5);
                        boolean finalEmpty = final5.isEmpty();
                        if (finalEmpty) {
                            // Live samples are used only when no movie or series pick exists and
                            // the tab's types include LIVE, that is on the all-kinds tabs; a
                            // single-kind tab with no picks returns an empty preview.
                            boolean containsLive = types.contains(itemLive);
                            if (containsLive) {
                                long pid = id;
                                int bucket = dayKey;
                                java.util.ArrayList live = db3.listSampleItems(bucket, pid, itemLive);
                                final5 = live;
                            }
                        }
                        return new Pair(contSecs, final5);
                    }
                    // Favorites tab: fetches favorites with 200 as the first argument and splits
                    // them by kind into live, movies and series sections, in that order, skipping
                    // empty kinds.
                    int flags = PlaylistDatabase.DEFAULT_FLAG;
                    long pid = id;
                    java.util.ArrayList favAll = db3.listFavorites(200, pid, null);
                    java.util.List typePairs = ArrayUtils.asList(new Pair[]{
                        new Pair(itemLive, R.string.tab_live),
                        new Pair(itemMovie, R.string.tab_movies),
                        new Pair(itemSeries, R.string.tab_series)
                    });
                    int p = 0;
                    while (p < typePairs.size()) {
                        Object typePairObj = typePairs.get(p);
                        p++;
                        Pair tp = (Pair) typePairObj;
                        ItemType kind = (ItemType) tp.getFirst();
                        int labelRes = ((Number) tp.getSecond()).intValue();
                        java.util.ArrayList rows2 = new java.util.ArrayList();
                        int q = 0;
                        int qCount = favAll.size();
                        while (q < qCount) {
                            Object itObj = favAll.get(q);
                            q++;
                            Item itT = (Item) itObj;
                            // Items are matched by exact kind, so each favorite lands in at most
                            // one of the three sections.
                            if (itT.kind == kind) {
                                rows2.add(itObj);
                            }
                        }
                        if (!rows2.isEmpty()) {
                            String secLabel = ctx.getString(labelRes);
                            secLabel.getClass();
                            boolean isLive = kind == itemLive;
                            // Each kind's section receives the filtered rows directly as its
                            // items.
                            SectionList favItemsSrc = new SectionList(rows2, (byte) 0);
                            Section favSec = new Section(secLabel, isLive, null, favItemsSrc);
                            favSec.items = rows2;
                            Section sec = favSec;
                            contSecs.add(sec);
                        }
                    }

                    // The preview is the first five favorites in the order listDatabase returned
                    // them, before splitting by kind.
                    java.util.List favPreview = CollectionUtils.take(favAll, 5);
                    return new Pair(contSecs, favPreview);
                }
                case 5:
                {
                    ResultKt.throwOnFailure(input);
                    EpisodeList list = (EpisodeList) this.result;
                    Item target = (Item) argObj;
                    Context ctx = list.context;
                    App container = AppContainer.app(ctx);
                    PlaylistDatabase db = container.getPlayer();
                    long id = target.id;
                    // Reloads the item by id so the lock check runs on stored data; returns the
                    // stored item, not the argument.
                    Item found = db.findItemById(id);
                    if (found != null) {
                        App container2 = AppContainer.app(ctx);
                        PlaylistDatabase db2 = container2.getPlayer();
                        // Locked items are withheld: the body returns null for them just as for an
                        // unknown id.
                        boolean locked = db2.isLocked(found);
                        if (!locked) {
                            return found;
                        }
                    }
                    return idleTask;
                }
                case 6:
                {
                    ResultKt.throwOnFailure(input);
                    ListManager mgr = (ListManager) this.result;
                    LoadRequest req = (LoadRequest) argObj;
                    // The request must be a TextLoadRequest; any other LoadRequest fails this
                    // cast.
                    String content = ((TextLoadRequest) req).content;
                    mgr.getClass();
                    File filesDir = mgr.app.getFilesDir();
                    File listsDir = new File(filesDir, "lists");
                    // Creates the lists directory under the app's files directory if needed; an
                    // existing directory is left as is.
                    listsDir.mkdirs();
                    StringBuilder sb = new StringBuilder();
                    // A random UUID file name keeps each saved text in its own file rather than
                    // overwriting an earlier one.
                    UUID uuid = UUID.randomUUID();
                    String uuidStr = uuid.toString();
                    sb.append(uuidStr);
                    sb.append(".m3u");
                    String name = sb.toString();
                    File file = new File(listsDir, name);
                    Charset utf8 = Charsets.UTF_8;
                    utf8.getClass();
                    FileOutputStream fos = new FileOutputStream(file);
                    // On a write failure the stream is closed through closeFinally and the error
                    // rethrown; otherwise it is closed just below.
                    try {
                        LifecycleUtils.write(fos, content, utf8);
                    } catch (Throwable t4) {
                        try {
                            throw t4;
                        } finally {
                            Closeables.closeFinally(fos, t4);
                        }
                    }
                    fos.close();
                    Uri uri = Uri.fromFile(file);
                    String uriStr = uri.toString();
                    uriStr.getClass();
                    PlaylistFormat fmt = PlaylistFormat.M3U_FILE;
                    // Returns a request to load the saved file as an M3U file by its file URI,
                    // with the two trailing strings empty.
                    PlaylistRequest result2 = new PlaylistRequest(fmt, uriStr, "", "");
                    return result2;
                }
                case 7:
                {
                    ResultKt.throwOnFailure(input);
                    HostActivity activity = (HostActivity) this.result;
                    Button btn = (Button) argObj;
                    // Binds the button to the activity through ActivityHelper and returns Unit.
                    ActivityHelper.bindButton(activity, btn);
                    return result;
                }
                case 8:
                {
                    // result holds the scope that create received, so the gate is attached to that
                    // scope's job.
                    CoroutineScope scope = (CoroutineScope) this.result;
                    ResultKt.throwOnFailure(input);
                    CoroutineContext ctxSeed = scope.getCoroutineContext();
                    CursorIterator credStore = (CursorIterator) argObj;
                    try {
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        BlockingCall gate = new BlockingCall();
                        // The gate is attached through Assertions.attach to the job found in the
                        // scope's context, with true as the middle argument.
                        gate.job = Assertions.attach(Assertions.contextOf(ctxSeed), true, gate);
                        // Settle the gate state before running the block
                        while (true) {
                            Unsafe unsafe = UnsafeHolder.UNSAFE;
                            long fieldOffset = BlockingCall.STATE_OFFSET;
                            // State is read with a volatile read. States 2 and 3 let the block run
                            // at once, state 0 is confirmed by a compare-and-swap that is retried
                            // if another thread changed it, and any other value is handed to fail,
                            // which throws.
                            int state = unsafe.getIntVolatile(gate, fieldOffset);
                            if (state != 0) {
                                if (state != 2) {
                                    if (state != 3) {
                                        BlockingCall.fail(state);
                                        throw null;
                                    }
                                }
                            } else {
                                boolean swapped = unsafe.compareAndSwapInt(gate, fieldOffset, state, 0);
                                if (!swapped) continue;
                            }
                            try {
                                // Runs the supplied block on the calling thread and returns its
                                // value as the coroutine result.
                                Object secrets = credStore.invoke();
                                return secrets;
                            } finally {
                                // The try is entered once per call and either returns or throws,
                                // so the gate is released exactly once, on success and on any
                                // exception from invoke.
                                gate.release();
                            }
                        }
                    } catch (InterruptedException ie) {
                        // An interruption while blocked is reported as a CancellationException
                        // with the InterruptedException as its cause, matching the cancellation
                        // style of coroutines.
                        java.util.concurrent.CancellationException ce = new java.util.concurrent.CancellationException("Blocking call was interrupted due to parent cancellation");
                        Throwable cause = ce.initCause(ie);
                        throw cause;
                    }
                }
                case 9:
                {
                    ResultKt.throwOnFailure(input);
                    CoroutineScope scope = (CoroutineScope) this.result;
                    LifecycleObserverWrapper observerWrap = (LifecycleObserverWrapper) argObj;
                    // If the registry's state orders before INITIALIZED, the observer is not added
                    // and the scope's job, when the context has one, is cancelled instead;
                    // otherwise the observer is registered. Returns Unit in both cases.
                    LifecycleRegistry registry = observerWrap.registry;
                    LifecycleState state = registry.state;
                    int staticUninit = state.compareTo(LifecycleState.INITIALIZED);
                    if (staticUninit < 0) {
                        CoroutineContext ctx = scope.getCoroutineContext();
                        Job coroJob = (Job) ctx.get(KeyProvider.JOB_KEY);
                        if (coroJob != null) {
                            coroJob.cancel(null);
                        }
                    } else {
                        registry.addObserver(observerWrap);
                    }
                    return result;
                }
                case 10:
                {
                    ResultKt.throwOnFailure(input);
                    HostActivity ctx = (HostActivity) this.result;
                    java.util.ArrayList changes = (java.util.ArrayList) argObj;
                    App appc = AppContainer.app(ctx);
                    PlaylistDatabase db = appc.getPlayer();
                    db.getClass();
                    // Rewrites the position of each favorite to match its order in the list,
                    // inside one transaction so that either all positions change or none do.
                    SQLiteDatabase wdb = db.getWritableDatabase();
                    // A non-exclusive transaction still lets readers through while the updates
                    // run.
                    wdb.beginTransactionNonExclusive();
                    int changeIndex = 0;
                    try {
                        int sz2 = changes.size();
                        while (changeIndex < sz2) {
                            Object chObj = changes.get(changeIndex);
                            changeIndex++;
                            // Stored positions are 1-based
                            int cur = idx + 1;
                            // Guards the running counter against int overflow before it is used as
                            // a position; with three favorites a, b, c they get positions 1, 2 and
                            // 3.
                            if (idx < 0) {
                                ArrayUtils.throwIndexOverflow();
                                throw null;
                            }
                            String table = "favorite";
                            Item favItem = (Item) chObj;
                            // Rows are matched by playlist id, kind ordinal and the favorite's
                            // reference string, so only an existing row is updated and no new row
                            // is inserted.
                            String whereClause = "playlist_id=? AND kind=? AND ref=?";
                            String[] whereArgs = new String[3];
                            long pid3 = favItem.playlistId;
                            whereArgs[0] = String.valueOf(pid3);
                            int ordN = favItem.kind.ordinal();
                            whereArgs[1] = String.valueOf(ordN);
                            whereArgs[2] = PlaylistDatabase.buildFavoriteRef(favItem);
                            ContentValues cv = new ContentValues();
                            Integer posVal = Integer.valueOf(cur);
                            cv.put("position", posVal);
                            wdb.update(table, cv, whereClause, whereArgs);
                            idx = cur;
                        }
                        // Marking success before endTransaction commits the updates; the catch
                        // path ends the transaction without that mark, which rolls back every
                        // update in it, and rethrows.
                        wdb.setTransactionSuccessful();
                        wdb.endTransaction();
                    } catch (Throwable t5) {
                        wdb.endTransaction();
                        throw t5;
                    }
                    return result;
                }
                case 11:
                {
                    ResultKt.throwOnFailure(input);
                    PlaylistDatabase db = (PlaylistDatabase) this.result;
                    Item probe = (Item) argObj;
                    long plid = probe.playlistId;
                    int defaultFlag = PlaylistDatabase.DEFAULT_FLAG;
                    // Returns the history list of the probe item's playlist; only the item's
                    // playlistId is used.
                    java.util.ArrayList hist = db.listHistory(plid);
                    return hist;
                }
                default:
                    ResultKt.throwOnFailure(input);
                    ListSyncer outer = (ListSyncer) this.result;
                    PlaylistRef ref = (PlaylistRef) argObj;
                    App app = outer.getApp();
                    PlaylistDatabase db = app.getPlayer();
                    long refId = ref.id;
                    // Looks up the playlist by the reference's id in the app's database and
                    // returns what findPlaylist yields.
                    Playlist pl2 = db.findPlaylist(refId);
                    return pl2;
            }
        } catch (Throwable ex) {
            // Every throwable, checked ones included, leaves unchanged; rethrow only satisfies the
            // compiler's need for a thrown expression.
            throw rethrow(ex);
        }
    }

    /**
     * Used by create for variants 8 and 9; result is left for the caller to set.
     */
    public ContentLoadContinuation(Object argument, Continuation completion, byte c) {
        super(2, completion);
        this.variant = c;
        this.argument = argument;
    }

    /**
     * Throws the given throwable as the erased type parameter, so checked exceptions pass through
     * without being wrapped; it never returns a value.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
