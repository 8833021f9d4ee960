// Stand-in name for media3 exoplayer.source.chunk.MediaChunkIterator (next, getChunkStartTimeUs, getChunkEndTimeUs); wrap hands on to one.
package unnamed;

public interface MediaChunkIterator {
    boolean next();

    long getStartTimeUs();

    long getEndTimeUs();

    static MediaChunkIterator wrap(androidx.media3.exoplayer.source.chunk.MediaChunkIterator iterator) {
        return new MediaChunkIterator() {
            @Override
            public boolean next() {
                return iterator.next();
            }

            @Override
            public long getStartTimeUs() {
                return iterator.getChunkStartTimeUs();
            }

            @Override
            public long getEndTimeUs() {
                return iterator.getChunkEndTimeUs();
            }
        };
    }
}
