// Stand-in name for coil3.request.Options (final), as the Fetcher.Factory copy (Resolver) takes it: holds one.
package unnamed;

import coil3.request.Options;

public final class TargetSize {
    public final Options options;

    public TargetSize(Options options) {
        this.options = options;
    }
}
