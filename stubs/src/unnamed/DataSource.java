// Stand-in name for media3 datasource.DataSource.
package unnamed;

public interface DataSource extends androidx.media3.datasource.DataSource {
}
