// Stand-in for media3 VideoRendererEventListener.EventDispatcher.renderedFirstFrame's runnable: tells the listener of the first frame on the output.
package unnamed;

public final class FirstFrameEvent implements Runnable {
    public final EventDispatcher2 dispatcher;
    public final Object output;
    public final long renderTimeMs;

    public FirstFrameEvent(EventDispatcher2 dispatcher, Object output, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        dispatcher.listener.onRenderedFirstFrame(output, renderTimeMs);
    }
}
