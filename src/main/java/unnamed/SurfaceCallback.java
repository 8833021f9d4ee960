/*
 * Passes renderer events to a VideoRenderer. The first frame posts a FirstFrameEvent through the
 * dispatcher's handler and sets renderedFirstFrame. Release calls any reconnect trigger, a surface
 * change notifies only when a surface exists, and size changes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

public final class SurfaceCallback implements RendererCallback {

    public final VideoRenderer player;

    public SurfaceCallback(VideoRenderer player) {
        this.player = player;
    }

    @Override
    public final void onRenderedFirstFrame() {
        Surface surface = player.surface;
        if (surface != null) {
            EventDispatcher2 eventDispatcher = player.eventDispatcher;
            Handler handler = eventDispatcher.handler;
            if (handler != null) {
                // elapsedRealtime counts from boot and is unaffected by wall-clock changes.
                long currentTimeMillis = SystemClock.elapsedRealtime();
                handler.post(new FirstFrameEvent(
                        eventDispatcher, surface, currentTimeMillis));
            }
            // The flag is set even when there is no handler to post the event.
            player.renderedFirstFrame = true;
        }
    }

    @Override
    public final void onRendererReleased() {
        ReconnectTrigger reconnectTrigger = player.reconnectTrigger;
        if (reconnectTrigger != null) {
            reconnectTrigger.reconnect();
        }
    }

    @Override
    public final void onSurfaceChanged() {
        if (player.surface != null) player.notifySurfaceChanged(0, 1);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }
}
