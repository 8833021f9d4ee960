// Stand-in for an HLS chunk source told of a pathway change by the content-steering copy: update(pathwayId, resetPosition) or seek(uri, positionUs, pathwayId).
package unnamed;

import android.net.Uri;

public abstract class ChunkPublisher {
    public UriGroup source;

    public abstract void update(String pathwayId, boolean resetPosition);

    public abstract void seek(Uri uri, long positionUs, String pathwayId);
}
