// Stand-in name for media3 video.VideoSink.Listener as MediaCodecVideoRenderer's listener copy names it (onRenderedFirstFrame = onFirstFrameRendered, onSurfaceChanged = onFrameDropped, onRendererReleased = the frame-available wake-up).
package unnamed;

public interface RendererCallback {
    void onRenderedFirstFrame();

    void onRendererReleased();

    void onSurfaceChanged();

    void onVideoSizeChanged(VideoSize videoSize);
}
