/*
 * Value holder for a fetched source, its optional MIME type and where the data came from, with
 * field-based equality.
 */
package unnamed;

public final class SourceFetchResult implements FetchOutcome {
    public final SourceData source;
    public final String mimeType;
    public final DataOrigin dataSource;

    public SourceFetchResult(SourceData mediaSource, String mimeType, DataOrigin dataSource) {
        this.source = mediaSource;
        this.mimeType = mimeType;
        this.dataSource = dataSource;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SourceFetchResult) {
                SourceFetchResult fetchResult = (SourceFetchResult) other;
                // dataSource is compared with ==, while source and mimeType go through
                // Checks.areEqual.
                if (Checks.areEqual(this.source, fetchResult.source) && Checks.areEqual(this.mimeType, fetchResult.mimeType) && this.dataSource == fetchResult.dataSource) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes (source*31 + mimeHash)*31 + dataSourceHash, with a null mimeType counting as 0,
        // so equal results hash equally.
        int hash = this.source.hashCode() * 31;
        String str = this.mimeType;
        return this.dataSource.hashCode() + ((hash + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public String toString() {
        return "SourceFetchResult(source=" + this.source + ", mimeType=" + this.mimeType + ", dataSource=" + this.dataSource + ")";
    }
}
