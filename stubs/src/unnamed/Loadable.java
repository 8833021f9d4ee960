// Stand-in name for media3 exoplayer.upstream.Loader.Loadable.
package unnamed;

import androidx.media3.exoplayer.upstream.Loader;

public interface Loadable extends Loader.Loadable {
}
