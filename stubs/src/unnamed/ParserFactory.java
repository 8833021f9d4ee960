// Stand-in name for media3 extractor.ExtractorsFactory.
package unnamed;

import androidx.media3.extractor.ExtractorsFactory;

public interface ParserFactory extends ExtractorsFactory {
}
