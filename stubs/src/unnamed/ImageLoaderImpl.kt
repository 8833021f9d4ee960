// Stand-in names for coil3.ImageLoader: ImageLoaderImpl (ContextService) and LoaderInstance (App.create) hand every call on to the built loader.
package unnamed

import coil3.ImageLoader

open class ImageLoaderImpl(val loader: ImageLoader) : ImageLoader by loader

class LoaderInstance(loader: ImageLoader) : ImageLoaderImpl(loader)
