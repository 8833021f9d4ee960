// Stand-in name for coil3.fetch.Fetcher.
package unnamed;

import coil3.fetch.Fetcher;

public interface ImageFetcher extends Fetcher {
}
