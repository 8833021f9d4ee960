/*
 * Abstract base for one load request. It wraps the given source in a TrackedDataSource and keeps
 * the request's format, host track format, index, payload and time span. Each instance takes the
 * next value of the shared LoadIds.NEXT_ID counter as its id.
 */
package unnamed;

public abstract class BaseTrackRequest implements Loadable {
    public final DataRequest format;
    public final TrackFormat host;
    public final int index;
    public final long id;
    public final byte flags;
    public final Object payload;
    public final long startTime;
    public final long duration;
    public final TrackedDataSource dataSource;

    public BaseTrackRequest(DataSource source, DataRequest format, int flags, TrackFormat host, int index, Object payload, long startTime, long duration, String label) {
        super();
        this.dataSource = new TrackedDataSource(source);
        this.format = format;
        // Only the low eight bits of the int flags are kept.
        this.flags = ((byte) flags);
        this.host = host;
        this.index = index;
        this.payload = payload;
        this.startTime = startTime;
        this.duration = duration;
        this.id = LoadIds.NEXT_ID.getAndIncrement();
    }
}
