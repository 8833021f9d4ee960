// Stand-in name for okhttp3.OkHttpClient, built from the fl0 builder; a = its dispatcher.
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class gl0 {
    public final OkHttpClient client;
    public final okhttp3.Dispatcher a;

    public gl0(fl0 builder) {
        this(new OkHttpClient.Builder()
                .connectTimeout(builder.l, TimeUnit.MILLISECONDS)
                .readTimeout(builder.m, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(builder.f)
                .build());
    }

    public gl0(OkHttpClient client) {
        this.client = client;
        this.a = client.dispatcher();
    }
}
