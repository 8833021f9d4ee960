// Stand-in name for androidx.media3.extractor.SeekMap.SeekPoints as ConstantBitrateSeekMap builds it; joined with SeekTarget.
package unnamed;

import androidx.media3.extractor.SeekMap;

public final class SeekResult extends SeekTarget {
    public SeekResult(SeekPoint first, SeekPoint second) {
        super(new SeekMap.SeekPoints(first.point, second.point));
    }
}
