// Stand-in name for an unidentified R8-renamed media3 base class (AbstractFrameSource's parent, probably decoder.DecoderOutputBuffer); it declares nothing the copy uses.
package unnamed;

public abstract class nm {
}
