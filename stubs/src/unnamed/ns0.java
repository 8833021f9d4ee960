// Stand-in name for okhttp3 RealCall (client.newCall(request)): d = execute, j = executed flag, k = call stack trace.
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Request;

public final class ns0 {
    public final Call call;
    public final AtomicBoolean j = new AtomicBoolean();
    public Object k;

    public ns0(gl0 client, Request request) {
        call = client.client.newCall(request);
    }

    public ns0(gl0 client, uv0 request) {
        this(client, request.request);
    }

    /**
     * Leaves j unset; okhttp's own Call still refuses a second execute.
     */
    public kw0 d() throws IOException {
        return new kw0(call.execute());
    }
}
