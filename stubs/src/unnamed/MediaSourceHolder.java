// Stand-in for an R8-merged name the library copies use three ways, none identified: the title/subtitle holder MetadataSink fills, the content-steering tracker's pending load (cancel, TrackSelectionManager) and the receiver of ListLoadCoroutine's page queries (submit).
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class MediaSourceHolder {
    public String title;
    public String subtitle;

    public abstract void cancel(CancellationException cause);

    public abstract void submit(PageLoadOptions options, ListLoadRequest query, PageLoadCallback callback);
}
