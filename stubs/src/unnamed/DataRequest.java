// Stand-in name for media3 datasource.DataSpec (final in media3): holds one.
package unnamed;

import androidx.media3.datasource.DataSpec;

public final class DataRequest {
    public final DataSpec spec;

    public DataRequest(DataSpec spec) {
        this.spec = spec;
    }
}
