// Stand-in name for okhttp3.Request.Builder: l = url, h = header, j = method.
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class fj {
    public final Request.Builder builder = new Request.Builder();

    public fj l(String url) {
        builder.url(url);
        return this;
    }

    public fj h(String name, String value) {
        builder.header(name, value);
        return this;
    }

    public fj j(String method, RequestBody body) {
        builder.method(method, body);
        return this;
    }
}
