// Stand-in name for media3 video.VideoRendererEventListener.EventDispatcher (final in media3; handler and listener private): holds one plus its handler and listener.
package unnamed;

import android.os.Handler;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class EventDispatcher2 {
    public final Handler handler;
    public final VideoRendererEventListener listener;
    public final VideoRendererEventListener.EventDispatcher dispatcher;

    public EventDispatcher2(Handler handler, VideoRendererEventListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.dispatcher = new VideoRendererEventListener.EventDispatcher(handler, listener);
    }
}
