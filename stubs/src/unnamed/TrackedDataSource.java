// Stand-in name for media3 datasource.StatsDataSource (final in media3): holds one wrapping the source.
package unnamed;

import androidx.media3.datasource.StatsDataSource;

public final class TrackedDataSource {
    public final StatsDataSource source;

    public TrackedDataSource(DataSource upstream) {
        this.source = new StatsDataSource(upstream);
    }
}
