// Stand-in name for okhttp3.Request.Builder (no-arg constructor: url, header). App.java also uses this
// name with a Context for coil's ImageLoader.Builder; those members belong with it here.
package unnamed;

public final class RequestBuilder {
    public final okhttp3.Request.Builder http;

    public RequestBuilder() {
        this.http = new okhttp3.Request.Builder();
    }

    /** Throws IllegalArgumentException for an address okhttp cannot use. */
    public RequestBuilder url(String url) {
        http.url(url);
        return this;
    }

    public RequestBuilder header(String name, String value) {
        http.header(name, value);
        return this;
    }

    // coil3.ImageLoader.Builder(context): memory cache, disk cache and default extras.
    public android.content.Context context;
    public LazyValue primaryFactory;
    public LazyValue secondaryFactory;
    public Object extras;

    public RequestBuilder(android.content.Context context) {
        this.http = null;
        this.context = context;
        this.extras = new ExtrasBuilder();
    }

    @SuppressWarnings("unchecked")
    public LoaderInstance build() {
        coil3.ImageLoader.Builder builder = new coil3.ImageLoader.Builder(context);
        if (primaryFactory != null) {
            builder.memoryCache(() -> (coil3.memory.MemoryCache) primaryFactory.getValue());
        }
        if (secondaryFactory != null) {
            builder.diskCache(() -> (coil3.disk.DiskCache) secondaryFactory.getValue());
        }
        for (java.util.Map.Entry<ExtraKey, Object> e : ((ExtrasBuilder) extras).values.entrySet()) {
            builder.getExtras().set((coil3.Extras.Key<Object>) e.getKey().key, e.getValue());
        }
        return new LoaderInstance(builder.build());
    }
}
