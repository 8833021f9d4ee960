/*
 * Writes catalogue rows for one playlist. Each write inserts an item row, then a full-text row
 * whose docid is the new item id and whose text is the normalized name. Both statements are
 * compiled once in the constructor and rebound on every call, so one writer serves a whole import
 * and must be closed afterwards.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

/** Inserts item rows of one playlist, each with its search text (item_fts, docid = item id). */
public final class EpisodeWriter implements Closeable {
    private final long playlistId;
    private final SQLiteStatement insertItem;
    private final SQLiteStatement insertText;

    public EpisodeWriter(SQLiteDatabase database, long playlistId) {
        this.playlistId = playlistId;
        // The parameter indexes bound in write follow this column order, so adding or moving a
        // column means renumbering them.
        this.insertItem = database.compileStatement("INSERT INTO item(playlist_id, parent_id, kind, name, group_name,"
                + " logo, url, season, episode, external_id, user_agent, referrer, added) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
        this.insertText = database.compileStatement("INSERT INTO item_fts(docid, text) VALUES (?,?)");
    }

    /** Returns the new row id. */
    public long write(Episode episode, long parentId) {
        insertItem.bindLong(1, playlistId);
        insertItem.bindLong(2, parentId);
        // The kind is stored as the enum ordinal, so reordering ItemType changes what existing
        // rows mean.
        insertItem.bindLong(3, episode.kind.ordinal());
        // SQLiteStatement.bindString rejects null, so every string field of the episode must be at
        // least an empty string.
        insertItem.bindString(4, episode.name);
        insertItem.bindString(5, episode.group);
        insertItem.bindString(6, episode.logo);
        insertItem.bindString(7, episode.url);
        insertItem.bindLong(8, episode.season);
        insertItem.bindLong(9, episode.episode);
        insertItem.bindString(10, episode.externalId);
        insertItem.bindString(11, episode.userAgent);
        insertItem.bindString(12, episode.referrer);
        insertItem.bindLong(13, episode.added);
        long id = insertItem.executeInsert();
        insertText.bindLong(1, id);
        insertText.bindString(2, TextNormalizer.normalize(episode.name));
        insertText.executeInsert();
        return id;
    }

    @Override
    public void close() {
        insertItem.close();
        insertText.close();
    }
}
