package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

public final class PlaylistDatabase extends SQLiteOpenHelper {

    public static final int DEFAULT_FLAG = 0;

    public volatile int cachedVersion;

    public volatile boolean filterEnabled;

    public volatile Boolean hasCategoryRules;

    private static final String ITEM_COLUMNS =
            "i.id, i.playlist_id, i.kind, i.name, i.group_name, i.logo, i.url, i.season, i.episode, i.external_id, i.user_agent, i.referrer, i.parent_id," +
                    " IFNULL((SELECT g.position*1000/MAX(g.duration,1) FROM progress" +
                    " g WHERE g.url=i.url), -1)";

    public PlaylistDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static Item readItem(Cursor cursor) {
        long id = cursor.getLong(0);
        long playlistId = cursor.getLong(1);
        int kind = cursor.getInt(2);
        ItemType type = (ItemType) ItemType.ENTRIES.get(kind);
        String name = cursor.getString(3);
        String group = cursor.getString(4);
        String logo = cursor.getString(5);
        String url = cursor.getString(6);
        int season = cursor.getInt(7);
        int episode = cursor.getInt(8);
        String externalId = cursor.getString(9);
        String userAgent = cursor.getString(10);
        String referrer = cursor.getString(11);
        long parentId = cursor.getLong(12);
        int progress = cursor.getInt(13);
        return new Item(id, playlistId, type, name, group, logo, url, season, episode, externalId, userAgent,
                referrer, parentId, progress);
    }

    private static ArrayList<Item> readItems(Cursor cursor) {
        ArrayList<Item> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) result.add(readItem(cursor));
        return result;
    }

    public static final Item findFirstItem(PlaylistDatabase database, String sortOrder, Item currentItem,
                                           String clause, List extraArgs) throws IOException {
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT " + ITEM_COLUMNS + " FROM item i WHERE playlist_id=? AND kind=? AND group_name=?"
                        + clause + " ORDER BY id " + sortOrder + " LIMIT 1",
                (String[]) CollectionUtils.plus(ArrayUtils.listOf(new String[]{String.valueOf(currentItem.playlistId),
                        String.valueOf(currentItem.kind.ordinal()), currentItem.group}), extraArgs)
                        .toArray(new String[0]))) {
            return (Item) CollectionUtils.firstOrNull(readItems(cursor));
        }
    }

    public static final Item findRandomItem(PlaylistDatabase database, long excludedId, long playlistId, String clause) {
        try {
            try (Cursor cursor = database.getReadableDatabase().rawQuery(
                    "SELECT " + ITEM_COLUMNS + " FROM item i WHERE playlist_id=? AND kind=1 AND id<>"
                            + excludedId + clause + database.hiddenClause() + " ORDER BY RANDOM() LIMIT 1",
                    new String[]{String.valueOf(playlistId)})) {
                return (Item) CollectionUtils.firstOrNull(readItems(cursor));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String buildFavoriteRef(Item item) {
        String externalId = item.externalId;
        String url = item.url;
        if (url.length() > 0) {
            return url;
        }
        if (externalId.length() > 0) {
            return "s:".concat(externalId);
        }
        return new StringBuilder("n:").append(item.group).append("\u0001").append(item.name).toString();
    }

    // Der IV wird dem Chiffrat vorangestellt.
    public static byte[] encodeRequest(PlaylistRequest request) {
        try {
            JSONObject json = new JSONObject()
                    .put("type", request.type.name())
                    .put("location", request.location)
                    .put("username", request.username)
                    .put("password", request.password);
            KeyProvider keyProvider = KeyProvider.INSTANCE;
            byte[] data = json.toString().getBytes(Encodings.CHARSET);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keyProvider.getKey());
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(data);
            byte[] output = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);
            return output;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static PlaylistRequest decryptSource(byte[] data) {
        try {
            KeyProvider keyProvider = KeyProvider.INSTANCE;
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keyProvider.getKey(), new GCMParameterSpec(128, data, 0, 12));
            byte[] decrypted = cipher.doFinal(data, 12, data.length - 12);
            JSONObject json = new JSONObject(new String(decrypted, Encodings.CHARSET));
            return new PlaylistRequest(PlaylistFormat.valueOf(json.getString("type")), json.getString("location"),
                    json.getString("username"), json.getString("password"));
        } catch (Exception exception) {
            // Nicht entschluesselbare Quellen ergeben eine leere M3U-Quelle.
            return new PlaylistRequest(PlaylistFormat.M3U_URL, "", "", "");
        }
    }

    public static final Item queryItem(PlaylistDatabase database, String hiddenClause, String[] baseArgs,
                                       String where, String... extraArgs) throws IOException {
        SQLiteDatabase readable = database.getReadableDatabase();
        String sql = "SELECT " + ITEM_COLUMNS + " FROM item i WHERE playlist_id=? AND kind=? AND "
                + where + hiddenClause + " LIMIT 1";
        ArgumentBuilder builder = new ArgumentBuilder((byte) 2);
        builder.addAll(baseArgs);
        builder.addAll(extraArgs);
        ArrayList args = builder.values;
        try (Cursor cursor = readable.rawQuery(sql, (String[]) args.toArray(new String[args.size()]))) {
            return (Item) CollectionUtils.firstOrNull(readItems(cursor));
        }
    }

    public final ArrayList<Item> listItemsPage(long playlistId, ItemType type, String category,
                                               int pageSize, int offset) {
        try {
            String categoryClause = category == null ? "" : " AND group_name=?";
            ArrayList args = ArrayUtils.listOfNotNull(new String[]{String.valueOf(playlistId),
                    String.valueOf(type.ordinal()), category});
            try (Cursor cursor = getReadableDatabase().rawQuery(
                    "SELECT " + ITEM_COLUMNS + " FROM item i WHERE playlist_id=? AND kind=?" + categoryClause
                            + hiddenClause() + " ORDER BY id LIMIT " + pageSize + " OFFSET " + offset,
                    (String[]) args.toArray(new String[0]))) {
                return readItems(cursor);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Nach einer fertig gesehenen Folge geht es mit der naechsten weiter.
    public final Item findResumeEpisode(long seriesId) {
        ArrayList<Item> episodes = listEpisodes(seriesId);
        Item latest;
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT " + ITEM_COLUMNS + " FROM item i JOIN progress p ON p.url=i.url WHERE i.parent_id=?"
                        + " ORDER BY p.updated_at DESC, p.rowid DESC LIMIT 1",
                new String[]{String.valueOf(seriesId)})) {
            latest = (Item) CollectionUtils.firstOrNull(readItems(cursor));
        }
        if (latest == null) {
            return (Item) CollectionUtils.firstOrNull(episodes);
        }
        if (!latest.isWatched()) {
            return latest;
        }
        int index = -1;
        for (int position = 0, size = episodes.size(); position < size; position++) {
            if (episodes.get(position).id == latest.id) {
                index = position;
                break;
            }
        }
        Item next = (Item) CollectionUtils.getOrNull(index + 1, episodes);
        return next == null ? (Item) CollectionUtils.firstOrNull(episodes) : next;
    }

    public final ImportRequest findPlaylist(long entryId) {
        for (ImportRequest request : listPlaylists())
            if (request.id == entryId) return request;
        return null;
    }

    public final ArrayList<ImportRequest> listPlaylists() {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, name, source, updated_at, item_count FROM playlist ORDER BY id", null)) {
            ArrayList<ImportRequest> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                PlaylistRequest source = decryptSource(cursor.getBlob(2));
                long updatedAt = cursor.getLong(3);
                int itemCount = cursor.getInt(4);
                result.add(new ImportRequest(id, name, source, updatedAt, itemCount));
            }
            return result;
        }
    }

    public final long getResumePosition(String url) {
        ArrayList<Long> positions;
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT position FROM progress WHERE url=? AND position<duration", new String[]{url})) {
            positions = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                positions.add(Long.valueOf(cursor.getLong(0)));
            }
        }
        Long position = (Long) CollectionUtils.firstOrNull(positions);
        if (position != null) {
            return position;
        }
        return 0L;
    }

    // Loescht Eintraege geloeschter Playlists in Bloecken von hoechstens 4000.
    public final void purgeOrphanItems() {
        boolean deleted;
        do {
            SQLiteDatabase database = getWritableDatabase();
            database.beginTransactionNonExclusive();
            try {
                List ids;
                try (Cursor cursor = database.rawQuery(
                        "SELECT id FROM item WHERE playlist_id NOT IN (SELECT id FROM playlist) LIMIT 4000", null)) {
                    CursorReader reader = new CursorReader(cursor, (byte) 1);
                    GeneratedSequence sequence = new GeneratedSequence(reader, new CursorStepFunction(reader, (byte) 9), (byte) 0);
                    ids = SequenceUtils.toList(new OnceSequence(sequence));
                }
                deleted = !ids.isEmpty();
                if (deleted) {
                    String idList = CollectionUtils.joinToString(ids, ",", null, null, null, 62);
                    database.execSQL("DELETE FROM item_fts WHERE docid IN (" + idList + ")");
                    database.execSQL("DELETE FROM item WHERE id IN (" + idList + ")");
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } while (deleted);
    }

    public final ArrayList<Item> listRecentlyAdded(int limit, long playlistId, ItemType type) {
        try {
            try (Cursor cursor = getReadableDatabase().rawQuery(
                    "SELECT " + ITEM_COLUMNS + " FROM item i WHERE playlist_id=? AND kind=? AND added>0"
                            + hiddenClause() + " ORDER BY added DESC LIMIT " + limit,
                    new String[]{String.valueOf(playlistId), String.valueOf(type.ordinal())})) {
                return readItems(cursor);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList<Item> listHistory(long playlistId) throws IOException {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                StringJoin.concat("SELECT " + ITEM_COLUMNS + " FROM history h CROSS JOIN item i ON i.playlist_id=?"
                                + " AND i.url=h.url WHERE i.kind=0", hiddenClause(),
                        " GROUP BY h.url ORDER BY h.watched_at DESC, h.rowid DESC LIMIT 24"),
                new String[]{String.valueOf(playlistId)})) {
            return readItems(cursor);
        }
    }

    public final void deletePlaylist(long playlistId) {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransactionNonExclusive();
        try {
            database.delete("favorite", "playlist_id=?", new String[]{String.valueOf(playlistId)});
            database.delete("category_rule", "playlist_id=?", new String[]{String.valueOf(playlistId)});
            hasCategoryRules = null;
            database.delete("playlist", "id=?", new String[]{String.valueOf(playlistId)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void replaceSeriesEpisodes(Item series, List<Episode> episodes) {
        try {
            long seriesId = series.id;
            SQLiteDatabase database = getWritableDatabase();
            database.beginTransactionNonExclusive();
            try {
                database.delete("item", "parent_id=?", new String[]{String.valueOf(seriesId)});
                try (EpisodeWriter writer = new EpisodeWriter(database, series.playlistId)) {
                    for (Episode episode : episodes)
                        writer.write(episode, seriesId);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void insertSeriesEpisodes(SQLiteDatabase database, long playlistId, ArrayList seasons) throws IOException {
        for (int k = 0, topSize = seasons.size(); k < topSize; k++) {
            FilterButton season = (FilterButton) seasons.get(k);
            String key = (String) season.first;
            List<Item> episodes = (List<Item>) season.second;
            Item series = findItemByRef(playlistId, ItemType.SERIES, "s:" + key, "");
            if (series != null) {
                try (EpisodeWriter writer = new EpisodeWriter(database, playlistId)) {
                    for (Item episode : episodes)
                        writer.write(new Episode(ItemType.EPISODE, episode.name, episode.url, episode.group, episode.logo,
                                series.name, episode.season, episode.episode, episode.externalId, episode.userAgent,
                                episode.referrer, 0L, 2048), series.id);
                }
            }
        }
    }

    public final Map getCategoryRules(long playlistId, ItemType type) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT group_name, rule FROM category_rule WHERE playlist_id=? AND kind=?",
                new String[]{String.valueOf(playlistId), String.valueOf(type.ordinal())})) {
            ArrayList rules = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String group = cursor.getString(0);
                Object rule = LockState.ENTRIES.get(cursor.getInt(1));
                rules.add(new FilterButton(group, rule));
            }
            return MapUtils.toMap(rules);
        }
    }

    // Unter 10 s wird nichts gespeichert; ab 95 % gilt der Titel als zu Ende gesehen.
    public final void saveProgress(long position, long duration, String url) {
        if (duration <= 0L) {
            getWritableDatabase().delete("progress", "url=?", new String[]{url});
            return;
        }
        if (position < 10000L) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("position", Long.valueOf(position > 95L * duration / 100L ? duration : position));
        values.put("duration", Long.valueOf(duration));
        values.put("updated_at", Long.valueOf(System.currentTimeMillis()));
        getWritableDatabase().insertWithOnConflict("progress", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final void saveRequest(long entryId, String newName, PlaylistRequest request) {
        ContentValues values = new ContentValues();
        values.put("name", newName);
        values.put("source", encodeRequest(request));
        getWritableDatabase().update("playlist", values, "id=?", new String[]{String.valueOf(entryId)});
    }

    // Blendet Eintraege aus, deren Kategorie (bei Folgen die der Serie) per Regel verborgen oder gesperrt ist.
    public final String hiddenClause() throws IOException {
        Boolean cached = hasCategoryRules;
        boolean hasRules;
        if (cached != null) {
            hasRules = cached;
        } else {
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM category_rule LIMIT 1", null)) {
                hasRules = cursor.moveToFirst();
            }
            hasCategoryRules = hasRules;
        }
        if (!hasRules) {
            return "";
        }
        return StringJoin.concat(" AND NOT EXISTS (SELECT 1 FROM category_rule r WHERE r.playlist_id=i.playlist_id"
                        + " AND r.kind=CASE i.kind WHEN 3 THEN 2 ELSE i.kind END AND (r.group_name=i.group_name"
                        + " AND (i.parent_id=0 OR i.group_name<>'') OR i.parent_id>0 AND r.group_name=(SELECT s.group_name"
                        + " FROM item s WHERE s.id=i.parent_id)) AND r.rule IN (",
                filterEnabled ? String.valueOf(1) : "1,2", "))");
    }

    public final ArrayList listContinueSeries(long playlistId) throws IOException {
        ArrayList seriesRows;
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT DISTINCT s.id, s.external_id FROM progress g " +
                        "CROSS JOIN item e ON e.playlist_id=? AND e.url=g.url " +
                        "JOIN item s ON s.id=e.parent_id WHERE s.external_id<>''",
                new String[]{String.valueOf(playlistId)})) {
            seriesRows = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                seriesRows.add(new FilterButton(Long.valueOf(cursor.getLong(0)), cursor.getString(1)));
            }
        }
        ArrayList pairs = new ArrayList(CollectionUtils2.sizeOf(seriesRows));
        for (int s = 0, sc = seriesRows.size(); s < sc; s++) {
            FilterButton row = (FilterButton) seriesRows.get(s);
            long seriesId = ((Number) row.first).longValue();
            String externalId = (String) row.second;
            pairs.add(new FilterButton(externalId, listEpisodes(seriesId)));
        }
        return pairs;
    }

    public final long insertPlaylist(PlaylistRequest request, String newName) {
        ContentValues values = new ContentValues();
        values.put("name", newName);
        values.put("source", encodeRequest(request));
        return getWritableDatabase().insertOrThrow("playlist", null, values);
    }

    public final ArrayList<GroupSummary> listGroups(long playlistId, ItemType type) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT group_name, COUNT(*) FROM item WHERE playlist_id=? AND kind=?"
                        + " GROUP BY group_name ORDER BY MIN(id)",
                new String[]{String.valueOf(playlistId), String.valueOf(type.ordinal())})) {
            ArrayList<GroupSummary> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                int count = cursor.getInt(1);
                result.add(new GroupSummary(count, name, false));
            }
            return result;
        }
    }

    public final int countItems(long playlistId, ItemType type, String category) {
        try {
            String categoryClause = category == null ? "" : " AND group_name=?";
            ArrayList args = ArrayUtils.listOfNotNull(new String[]{String.valueOf(playlistId),
                    String.valueOf(type.ordinal()), category});
            ArrayList<Integer> counts;
            try (Cursor cursor = getReadableDatabase().rawQuery(
                    StringJoin.concat("SELECT COUNT(*) FROM item i WHERE playlist_id=? AND kind=?", categoryClause, hiddenClause()),
                    (String[]) args.toArray(new String[0]))) {
                counts = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    counts.add(Integer.valueOf(cursor.getInt(0)));
                }
            }
            return ((Number) CollectionUtils.first(counts)).intValue();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList<Item> listEpisodes(long seriesId) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT " + ITEM_COLUMNS + " FROM item i WHERE parent_id=? ORDER BY season, episode, id",
                new String[]{String.valueOf(seriesId)})) {
            return readItems(cursor);
        }
    }

    public final Set listFavoriteRefs(long playlistId, ItemType type) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT ref FROM favorite WHERE playlist_id=? AND kind=?",
                new String[]{String.valueOf(playlistId), String.valueOf(type.ordinal())})) {
            ArrayList<String> refs = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                refs.add(cursor.getString(0));
            }
            return CollectionUtils.toSet(refs);
        }
    }

    public final ArrayList<Item> listFavorites(int limit, long playlistId, ItemType type) {
        try {
            String typeClause = type == null ? "" : StringJoin.concatNumber(type.ordinal(), " AND kind=");
            ArrayList refs;
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT kind, ref FROM favorite WHERE playlist_id=?"
                            + typeClause + " ORDER BY position, added_at DESC, rowid DESC LIMIT " + limit,
                    new String[]{String.valueOf(playlistId)})) {
                refs = new ArrayList(cursor.getCount());
                while (cursor.moveToNext())
                    refs.add(new FilterButton(Integer.valueOf(cursor.getInt(0)), cursor.getString(1)));
            }
            ArrayList<Item> result = new ArrayList<>();
            for (int index = 0, size = refs.size(); index < size; index++) {
                FilterButton ref = (FilterButton) refs.get(index);
                int kindIndex = ((Number) ref.first).intValue();
                String refText = (String) ref.second;
                ItemType kind = (ItemType) ItemType.ENTRIES.get(kindIndex);
                Item item = findItemByRef(playlistId, kind, refText, hiddenClause());
                if (item != null) result.add(item);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList<Item> listSampleItems(int seed, long playlistId, ItemType type) throws IOException {
        ArrayList<Item> pool;
        try (Cursor cursor = getReadableDatabase().rawQuery(
                StringJoin.concat("SELECT " + ITEM_COLUMNS + " FROM item i WHERE playlist_id=? AND kind=? AND logo<>''",
                        hiddenClause(), " ORDER BY id LIMIT 200"),
                new String[]{String.valueOf(playlistId), String.valueOf(type.ordinal())})) {
            pool = readItems(cursor);
        }
        if (pool.isEmpty())
            return listItemsPage(playlistId, type, null, 5, 0);
        // Bis zu fuenf gleichmaessig verteilte Eintraege, verschoben um den Startwert.
        int shown = Math.min(5, pool.size());
        int step = pool.size() / shown;
        ArrayList<Item> result = new ArrayList<>(shown);
        for (int i = 0; i < shown; i++)
            result.add(pool.get(Math.floorMod(i * step + seed, pool.size())));
        return result;
    }

    public final Item findItemByRef(long playlistId, ItemType type, String ref, String hiddenClause) throws IOException {
        String[] baseArgs = {String.valueOf(playlistId), String.valueOf(type.ordinal())};
        if (StringAffix.startsWith(ref, "s:", false))
            return queryItem(this, hiddenClause, baseArgs, "external_id=?", ref.substring(2));
        if (StringAffix.startsWith(ref, "n:", false))
            return queryItem(this, hiddenClause, baseArgs, "group_name=? AND name=?",
                    StringUtils.substringBefore(ref.substring(2), '\u0001'),
                    StringUtils.substringAfter(ref, '\u0001', ref));
        return queryItem(this, hiddenClause, baseArgs, "url=?", ref);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.enableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlist(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " name TEXT NOT NULL, source BLOB NOT NULL, updated_at INTEGER NOT NULL DEFAULT 0," +
                " item_count INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE item(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " playlist_id INTEGER NOT NULL, parent_id INTEGER NOT NULL DEFAULT 0," +
                " kind INTEGER NOT NULL, name TEXT NOT NULL, group_name TEXT NOT NULL," +
                " logo TEXT NOT NULL, url TEXT NOT NULL, season INTEGER NOT NULL," +
                " episode INTEGER NOT NULL, external_id TEXT NOT NULL, user_agent TEXT NOT NULL," +
                " referrer TEXT NOT NULL)");
        db.execSQL("CREATE INDEX item_kind ON item(playlist_id, kind, id)");
        db.execSQL("CREATE INDEX item_group ON item(playlist_id, kind, group_name, id)");
        db.execSQL("CREATE INDEX item_parent ON item(parent_id, season, episode)");
        db.execSQL("CREATE VIRTUAL TABLE item_fts USING fts4(text, prefix=\"2,3\")");
        db.execSQL("CREATE TABLE progress(url TEXT PRIMARY KEY, position INTEGER NOT NULL," +
                " duration INTEGER NOT NULL, updated_at INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX item_url ON item(playlist_id, url)");
        db.execSQL("CREATE TABLE favorite(playlist_id INTEGER NOT NULL, kind INTEGER NOT NULL," +
                " ref TEXT NOT NULL, added_at INTEGER NOT NULL, PRIMARY KEY(playlist_id, kind, ref))");
        db.execSQL("ALTER TABLE item ADD COLUMN added INTEGER NOT NULL DEFAULT 0");
        db.execSQL("CREATE INDEX item_added ON item(playlist_id, kind, added)");
        db.execSQL("CREATE TABLE history(url TEXT PRIMARY KEY, plays INTEGER NOT NULL," +
                " watched_at INTEGER NOT NULL)");
        db.execSQL("ALTER TABLE playlist ADD COLUMN digest TEXT NOT NULL DEFAULT ''");
        db.execSQL("CREATE TABLE category_rule(playlist_id INTEGER NOT NULL, kind INTEGER NOT NULL," +
                " group_name TEXT NOT NULL, rule INTEGER NOT NULL, PRIMARY KEY(playlist_id, kind, group_name))");
        db.execSQL("ALTER TABLE favorite ADD COLUMN position INTEGER NOT NULL DEFAULT 0");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL("CREATE INDEX item_url ON item(playlist_id, url)");
            db.execSQL("CREATE TABLE favorite(playlist_id INTEGER NOT NULL, kind INTEGER NOT NULL," +
                    " ref TEXT NOT NULL, added_at INTEGER NOT NULL, PRIMARY KEY(playlist_id, kind, ref))");
        }
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE item ADD COLUMN added INTEGER NOT NULL DEFAULT 0");
            db.execSQL("CREATE INDEX item_added ON item(playlist_id, kind, added)");
        }
        if (oldVersion < 4) {
            db.execSQL("CREATE TABLE history(url TEXT PRIMARY KEY, plays INTEGER NOT NULL," +
                    " watched_at INTEGER NOT NULL)");
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE playlist ADD COLUMN digest TEXT NOT NULL DEFAULT ''");
        }
        if (oldVersion < 6) {
            db.execSQL("CREATE TABLE category_rule(playlist_id INTEGER NOT NULL, kind INTEGER NOT NULL," +
                    " group_name TEXT NOT NULL, rule INTEGER NOT NULL, PRIMARY KEY(playlist_id, kind, group_name))");
            db.execSQL("ALTER TABLE favorite ADD COLUMN position INTEGER NOT NULL DEFAULT 0");
        }
    }

    // Verborgene Kategorien fallen weg, gesperrte werden markiert, solange der Filter nicht aktiv ist.
    public final ArrayList<GroupSummary> listCategories(long playlistId, ItemType type) {
        Map rules = getCategoryRules(playlistId, type);
        ArrayList<GroupSummary> groups = listGroups(playlistId, type);
        ArrayList<GroupSummary> result = new ArrayList<>();
        for (int index = 0, size = groups.size(); index < size; index++) {
            GroupSummary group = groups.get(index);
            LockState rule = (LockState) rules.get(group.name);
            if (rule != null) {
                switch (rule) {
                    case HIDDEN:
                        group = null;
                        break;
                    case LOCKED:
                        group = new GroupSummary(group.count, group.name, !filterEnabled);
                        break;
                    default:
                        break;
                }
            }
            if (group != null) {
                result.add(group);
            }
        }
        return result;
    }

    public final boolean isFavorite(Item item) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM favorite WHERE playlist_id=? AND kind=? AND ref=?",
                new String[]{String.valueOf(item.playlistId), String.valueOf(item.kind.ordinal()), buildFavoriteRef(item)})) {
            return cursor.moveToFirst();
        }
    }

    public final boolean isLocked(Item item) {
        LockState locked = LockState.LOCKED;
        if (filterEnabled) return false;
        // Serienfolgen werden ueber den uebergeordneten Serieneintrag geprueft.
        ItemType scope = item.kind == ItemType.EPISODE ? ItemType.SERIES : item.kind;
        Map rules = getCategoryRules(item.playlistId, scope);
        long parentId = item.parentId;
        if (parentId > 0L) {
            Item parent = findItemById(parentId);
            String parentGroup = parent != null ? parent.group : null;
            String group = item.group;
            ArrayList groups = ArrayUtils.listOfNotNull(new String[]{parentGroup, group.length() != 0 ? group : null});
            for (int index = 0, size = groups.size(); index < size; index++) {
                if (rules.get((String) groups.get(index)) == locked) {
                    return true;
                }
            }
            return false;
        }
        return rules.get(item.group) == locked;
    }

    /** Adds the item to the favourites, or removes it when it is one; returns the new state. */
    public final boolean toggleFavorite(Item item) {
        String[] key = {String.valueOf(item.playlistId), String.valueOf(item.kind.ordinal()), buildFavoriteRef(item)};
        SQLiteDatabase database = getWritableDatabase();
        if (database.delete("favorite", "playlist_id=? AND kind=? AND ref=?", key) > 0) return false;
        database.execSQL("INSERT INTO favorite(playlist_id, kind, ref, added_at) VALUES(?, ?, ?, ?)",
                new Object[]{key[0], key[1], key[2], System.currentTimeMillis()});
        return true;
    }

    /** The digest of the source files at the last import ("" before the first). */
    public final String storedDigest(long playlistId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT digest FROM playlist WHERE id=?",
                new String[]{String.valueOf(playlistId)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public final Item findItemById(long itemId) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT " + ITEM_COLUMNS + " FROM item i WHERE id=?",
                new String[]{String.valueOf(itemId)})) {
            return (Item) CollectionUtils.firstOrNull(readItems(cursor));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
