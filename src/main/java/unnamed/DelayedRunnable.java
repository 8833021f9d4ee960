/*
 * Finishes playback on the controller; kind 0 does only that, while any other kind first seeks
 * every renderer to the controller's position and sets ended, so finishPlayback runs with ended
 * already true.
 */
package unnamed;

public final class DelayedRunnable implements Runnable {
    public final byte kind;
    public final PlaybackController controller;

    public DelayedRunnable(PlaybackController controller, byte kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.controller.finishPlayback();
                return;
            default:
                PlaybackController playbackController = this.controller;
                for (Renderer renderer : playbackController.renderers) {
                    renderer.seek(playbackController.position);
                }
                playbackController.ended = true;
                playbackController.finishPlayback();
                return;
        }
    }
}
