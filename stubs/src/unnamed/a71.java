// Stand-in name for an unidentified R8-renamed zxing type; the MinimalEncoder copy only makes an empty array of it.
package unnamed;

public final class a71 {
}
