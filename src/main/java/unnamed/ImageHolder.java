/*
 * A mutable slot for the image request a view is showing.
 */
package unnamed;

/** The request an image view currently shows (coil's ViewTargetRequestManager); BackgroundTask kind 11 disposes it. */
public final class ImageHolder {
    public ImageRequest request;
}
