/*
 * Both roles do nothing and ignore kind: handle returns Unit for any value, and load returns null
 * whatever the database holds.
 */
package unnamed;

import java.util.List;

/**
 * Kind 0: the callback after an item action on the grid (nothing to do, the grid reloads on the
 * library change). Kind 1: the continue-watching section's loader; its cards come with the page, so
 * it keeps them (null).
 */
public final class FocusSource implements HomeLoader, Handler2 {
    public final byte kind;

    public FocusSource(byte kind) {
        this.kind = kind;
    }

    @Override
    public List load(PlaylistDatabase db) {
        return null;
    }

    @Override
    public Object handle(Object value) {
        return kotlin.Unit.INSTANCE;
    }
}
