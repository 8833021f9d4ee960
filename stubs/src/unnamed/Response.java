// Stand-in name for okhttp3.Response (isSuccessful, code, body).
package unnamed;

import java.io.Closeable;

import okhttp3.ResponseBody;

public final class Response implements Closeable {
    public final okhttp3.Response response;
    public final boolean successful;
    public final int code;
    public final ResponseBody body;

    public Response(okhttp3.Response response) {
        this.response = response;
        this.successful = response.isSuccessful();
        this.code = response.code();
        this.body = response.body();
    }

    @Override
    public void close() {
        response.close();
    }
}
