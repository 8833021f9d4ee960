// Stand-in name for androidx.media3.common.util.Consumer (accept(listener)), as the media3 lambda group ContextualCallback implements it.
package unnamed;

import androidx.media3.common.util.Consumer;

public interface HeaderSource extends Consumer<Object> {
}
