// Stand-in name for media3 SteeringManifestTracker (the content-steering copy's state): the pending load job, the reload executor and the current manifest.
package unnamed;

public final class SelectionState {
    public final ControllerVisibilityListener listener;
    public MediaSourceHolder job;
    public HandlerExecutor executor;
    public Object currentUri;
    public Object currentGroup;
    public Object variant;
    public boolean active;

    public SelectionState(ControllerVisibilityListener listener) {
        this.listener = listener;
    }
}
