/*
 * Suspend lambda over a playlist repository, with two kinds chosen by a byte. Kind 0 loads the
 * live section's categories, up to 1000 favorites and the favorite refs into a SourceEntry. Any
 * other kind loads a page of live items. h is the entry point: it makes a copy bound to the given
 * continuation through i and runs m on that copy, which keeps the kind, repository and request.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;

public final class LiveContentLoader extends g51 implements vz {

    public final byte kind;
    public final PlaylistDatabase repository;
    public final ImportRequest params;

    public LiveContentLoader(PlaylistDatabase repository, ImportRequest params, kotlin.coroutines.Continuation continuation, byte kind) {
        // Arity 2 matches h, which takes a scope and a continuation.
        super(2, continuation);
        this.kind = kind;
        this.repository = repository;
        this.params = params;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        byte kind = this.kind;
        Object unit = Unit.INSTANCE;
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        switch (kind) {
            case 0:
                // Both branches do the same thing: a fresh copy bound to the continuation runs m
                // with Unit.INSTANCE.
                return ((LiveContentLoader) i(continuation, scope)).m(unit);
            default:
                return ((LiveContentLoader) i(continuation, scope)).m(unit);
        }
    }

    @Override
    public final kotlin.coroutines.Continuation i(kotlin.coroutines.Continuation continuation, Object obj) {
        // Kind 0 is copied as 0 and every other kind becomes 1, which m treats the same as any
        // nonzero kind.
        switch (this.kind) {
            case 0:

                return new LiveContentLoader(this.repository, this.params, continuation, (byte) 0);
            default:

                return new LiveContentLoader(this.repository, this.params, continuation, (byte) 1);
        }
    }

    @Override
    public final Object m(Object result) {
        byte kind = this.kind;
        ImportRequest request = this.params;
        switch (kind) {
            case 0:
                // throwOnFailure rethrows an exception carried by the resumed result before any
                // repository read happens.
                ResultKt.throwOnFailure(result);
                long id = request.id;
                ItemType contentType = ItemType.LIVE;
                ArrayList groups = this.repository.listCategories(id, contentType);
                // 1000 caps the number of favorites loaded.
                ArrayList favorites = this.repository.listFavorites(1000, request.id, contentType);
                Set favoriteRefs = this.repository.listFavoriteRefs(request.id, contentType);

                return new SourceEntry(groups, favorites, favoriteRefs);
            default:
                ResultKt.throwOnFailure(result);
                // Uses the same request id and LIVE type as kind 0, so both kinds read the same
                // source.
                return this.repository.listItemsPage(request.id, ItemType.LIVE, null, 1, 0);
        }
    }
}
