/*
 * Single-method callback. The position is a boxed Integer, so callers may pass null.
 */
package unnamed;

/** Maps a position to a value (TaskDispatcher kind 5). */
public interface PositionLookup {
    Object lookup(Integer position);
}
