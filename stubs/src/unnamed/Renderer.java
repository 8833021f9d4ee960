// Stand-in for media3's Renderer as DelayedRunnable drives it (seek = resetPosition).
package unnamed;

public interface Renderer {
    void seek(long positionUs);
}
