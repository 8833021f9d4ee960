// Stand-in name for androidx.media3.extractor.SeekMap.SeekPoints (final), returned by the SeekMap copy Stream; holds the real one.
package unnamed;

import androidx.media3.extractor.SeekMap;

public class SeekTarget {
    public final SeekMap.SeekPoints points;

    public SeekTarget(SeekMap.SeekPoints points) {
        this.points = points;
    }
}
