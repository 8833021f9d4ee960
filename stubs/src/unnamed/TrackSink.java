// Stand-in name for media3 extractor.TrackOutput.
package unnamed;

import androidx.media3.extractor.TrackOutput;

public interface TrackSink extends TrackOutput {
}
