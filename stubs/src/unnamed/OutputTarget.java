// Stand-in name for media3 extractor.ExtractorOutput.
package unnamed;

import androidx.media3.extractor.ExtractorOutput;

public interface OutputTarget extends ExtractorOutput {
}
