// Stand-in name for okhttp3.internal.platform.Platform (a = Platform.get(), h = getStackTraceForCloseable("response.body().close()")).
package unnamed;

import okhttp3.internal.platform.Platform;

public final class nn0 {
    public static final nn0 a = new nn0();

    public Object h() {
        return Platform.Companion.get().getStackTraceForCloseable("response.body().close()");
    }
}
