package unnamed;

import android.content.Context;

/**
 * Factory that builds an ImageLoaderImpl for the given Context.
 */
public interface ContextService {
    ImageLoaderImpl create(Context context);
}
