// Stand-in name for media3 common.Metadata.Entry.
package unnamed;

import androidx.media3.common.Metadata;

public interface MetadataEntry extends Metadata.Entry {
}
