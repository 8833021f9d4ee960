package unnamed;

import okio.BufferedSink;

/**
 * The disk cache's journal state (coil's DiskLruCache) as BackgroundTask's cleanup (kind 6) uses
 * it. Nothing in the app creates that task.
 */
public abstract class Journal {
    public final Object lock = new Object();
    public boolean ready;
    public boolean closed;
    public boolean loadFailed;
    public boolean compactFailed;
    public int size;
    public BufferedSink writer;

    /** Reads the journal (may throw IOException). */
    public abstract void load();

    /** Rewrites the journal without its stale entries (may throw IOException). */
    public abstract void compact();
}
