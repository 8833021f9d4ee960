// Stand-in name for media3 datasource.DataSource.Factory.
package unnamed;

import androidx.media3.datasource.DataSource;

public interface SourceProvider extends DataSource.Factory {
}
