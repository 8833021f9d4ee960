// Stand-in name for coil3.fetch.FetchResult.
package unnamed;

import coil3.fetch.FetchResult;

public interface FetchOutcome extends FetchResult {
}
