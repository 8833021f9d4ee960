// Stand-in name for okhttp3.Request, built from the fj builder.
package unnamed;

import okhttp3.Request;

public final class uv0 {
    public final Request request;

    public uv0(fj builder) {
        request = builder.builder.build();
    }
}
