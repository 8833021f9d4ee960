// Stand-in name for okhttp3.Response: k = body (u = source), t = isSuccessful.
package unnamed;

import java.io.Closeable;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class kw0 implements Closeable {
    public final Response response;
    public final Body k;
    public final boolean t;

    public kw0(Response response) {
        this.response = response;
        this.k = new Body(response.body());
        this.t = response.isSuccessful();
    }

    @Override
    public void close() {
        response.close();
    }

    public static final class Body {
        public final ResponseBody body;

        public Body(ResponseBody body) {
            this.body = body;
        }

        public xc u() {
            return new xc(body.source());
        }
    }
}
