// Stand-in name for okhttp3.OkHttpClient.Builder: l = connectTimeout (ms), m = readTimeout (ms), f = retryOnConnectionFailure.
package unnamed;

public final class fl0 {
    public int l = 10_000;
    public int m = 10_000;
    public boolean f = true;
}
