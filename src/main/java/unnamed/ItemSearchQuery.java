/*
 * Coroutine body that runs a full-text item search and returns the matching items. It splits the
 * trimmed query on spaces and joins the non-empty pieces into one match expression. It then
 * queries items through item_fts, with optional playlist and kind filters plus the database's
 * hidden clause, capped at 200 rows. Each row becomes an item via PlaylistDatabase.readItem. A
 * query with no terms returns EmptyItems.LIST without running SQL. invoke builds a fresh instance
 * through create and runs it at once.
 */
package unnamed;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;

import android.database.Cursor;

import java.util.ArrayList;

import kotlin.ResultKt;

public final class ItemSearchQuery extends SuspendLambda implements CoroutineInvoker {
    public final SearchPage source;
    public final Long playlistId;
    public final String query;
    public final ItemType kind;

    public ItemSearchQuery(SearchPage source, Long playlistId, String query, ItemType kind, Continuation completion) {
        super(2, completion);
        this.source = source;
        this.playlistId = playlistId;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((ItemSearchQuery) create((Continuation) completion, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        String query = this.query;
        ItemType kind = this.kind;
        return new ItemSearchQuery(source, playlistId, query, kind, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            PlaylistDatabase db = AppContainer.app(source.context).getPlayer();
            String query = this.query;
            Iterable<?> parts = TextSplitting.splitOn(TextTrimming.trimmed(query), new char[]{' '}, 6);
            ArrayList<Object> terms = new ArrayList<>();
            for (Object part : parts) {
                // Empty pieces are dropped so they never reach the match expression.
                if (((String) part).length() > 0) {
                    terms.add(part);
                }
            }
            String matchExpr;
            if (terms.isEmpty()) {
                matchExpr = null;
            } else {
                matchExpr = CollectionJoins.join(terms, " ", null, null, new SharedLambda((byte) 11), 30);
            }
            if (matchExpr == null) {
                return EmptyItems.LIST;
            }
            ItemType kind = this.kind;
            // Compares i.kind with the enum's ordinal, written straight into the SQL; a null kind
            // adds no filter.
            String kindClause = kind == null ? "" : StringConcat.prefixed(kind.ordinal(), " AND i.kind=");
            Long playlistId = this.playlistId;
            // With no playlist, rows are limited to playlist ids still present in the playlist
            // table. Otherwise the id is bound as the second argument. When there is no playlist,
            // the null argument is removed so the argument count matches the placeholders.
            String playlistClause = playlistId == null ? " AND i.playlist_id IN (SELECT id FROM playlist)" : " AND i.playlist_id=?";
            // The last column is progress per thousand: position 30 of duration 120 gives 250, and
            // items with no progress row get -1. MAX(duration,1) keeps the divisor at least 1.
            Cursor cursor = db.getReadableDatabase()
                    .rawQuery("SELECT i.id, i.playlist_id, i.kind, i.name, i.group_name, i.logo, i.url, i.season, i.episode, i.external_id, i.user_agent, i.referrer, i.parent_id, IFNULL((SELECT g.position*1000/MAX(g.duration,1) FROM progress g WHERE g.url=i.url), -1) FROM item_fts f CROSS JOIN item i ON i.id=f.docid WHERE item_fts MATCH ?"
                    + playlistClause + kindClause + db.hiddenClause() + " LIMIT 200",
                    (String[]) ArrayNulls.withoutNulls(new String[]{matchExpr, playlistId != null ? String.valueOf(playlistId.longValue()) : null})
                    .toArray(new String[0]));
            ArrayList<Object> items;
            try {
                items = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    items.add(PlaylistDatabase.readItem(cursor));
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    Closeables.closeFinally(cursor, e);
                }
            }
            cursor.close();
            return items;
        } catch (Throwable thrown) {
            // Checked exceptions from the body pass out unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
