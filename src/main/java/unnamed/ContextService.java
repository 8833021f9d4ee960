package unnamed;

import android.content.Context;

/**
 * Factory that builds an ImageLoaderImpl for the given Context.
 */
public interface ContextService extends coil3.SingletonImageLoader.Factory {
    ImageLoaderImpl create(Context context);

    /** coil asks the Application for its singleton loader here. */
    @Override
    default coil3.ImageLoader newImageLoader(Context context) {
        return create(context);
    }
}
