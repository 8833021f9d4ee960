// Stand-in name for okhttp3.OkHttpClient.Builder: the timeouts in milliseconds.
package unnamed;

public final class HttpClientBuilder {
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
}
