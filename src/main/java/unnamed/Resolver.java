/*
 * Single method turning data, a target size and an image loader into an ImageFetcher.
 */
package unnamed;

public interface Resolver {

    ImageFetcher resolve(
            Object data,
            TargetSize size,
            RealImageLoader imageLoader);
}
