// Stand-in for media3's WavFormat (package-private in androidx.media3.extractor.wav): the fields the WavSeekMap copy (ConstantBitrateSeekMap) reads.
package unnamed;

public final class BlockHeader {
    public final int sampleRate;
    public final int blockSize;

    public BlockHeader(int sampleRate, int blockSize) {
        this.sampleRate = sampleRate;
        this.blockSize = blockSize;
    }
}
