// Stand-in name for media3 exoplayer.source.MediaSource (BaseMediaSource), the type the factory copy returns.
package unnamed;

public abstract class BaseSource {
}
