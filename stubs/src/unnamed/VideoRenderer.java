// Stand-in name for media3 video.MediaCodecVideoRenderer with the members its listener copy (SurfaceCallback) reads; notifySurfaceChanged = updateDroppedBufferCounters.
package unnamed;

import android.view.Surface;

public abstract class VideoRenderer {
    public Surface surface;
    public EventDispatcher2 eventDispatcher;
    public boolean renderedFirstFrame;
    public ReconnectTrigger reconnectTrigger;

    public abstract void notifySurfaceChanged(int droppedInputBufferCount, int droppedDecoderBufferCount);
}
