// Stand-in name for okhttp3.Call (OkHttpClient.newCall(request)).
package unnamed;

import java.io.IOException;

public final class Call {
    private final okhttp3.Call call;

    public Call(HttpClient client, Request request) {
        this.call = client.client.newCall(request.request);
    }

    public Response execute() throws IOException {
        return new Response(call.execute());
    }
}
