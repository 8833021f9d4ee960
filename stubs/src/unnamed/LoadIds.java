// Stand-in name for media3 exoplayer.source.LoadEventInfo's id counter (idSource, private in media3; LoadEventInfo.getNewId draws from it).
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class LoadIds {
    public static final AtomicLong NEXT_ID = new AtomicLong();
}
