/*
 * Three source kinds. Keep this order, because inserting or reordering a constant changes the
 * ordinal of every constant after it.
 */
package unnamed;

/** Kind of playlist source; PlaylistLoader branches on the ordinal, the stored source keeps the name. */
public enum PlaylistFormat {
    M3U_URL, M3U_FILE, XTREAM
}
