// Stand-in name for media3 extractor.BinarySearchSeeker.SeekTimestampConverter (protected in media3; c = timeUsToTargetTime).
package unnamed;

public interface ja {
    long c(long timeUs);
}
