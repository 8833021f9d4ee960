// Stand-in name for media3 decoder.CryptoInfo (final in media3); the DecoderInputBuffer copy only creates one.
package unnamed;

import androidx.media3.decoder.CryptoInfo;

public final class SampleDetails {
    public final CryptoInfo info = new CryptoInfo();
}
