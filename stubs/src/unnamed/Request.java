// Stand-in name for okhttp3.Request (built from RequestBuilder's okhttp builder).
package unnamed;

public final class Request {
    public final okhttp3.Request request;

    public Request(RequestBuilder builder) {
        this.request = builder.http.build();
    }
}
