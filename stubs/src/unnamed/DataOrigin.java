// Stand-in name for coil3.decode.DataSource (an enum, final): holds one.
package unnamed;

import coil3.decode.DataSource;

public final class DataOrigin {
    public final DataSource source;

    public DataOrigin(DataSource source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return source.toString();
    }
}
