// Stand-in name for coil3.RealImageLoader (internal) as RealImageLoader$execute's body (ChannelLoadTask) reads it: d = components, d.a = its interceptors.
package unnamed;

import java.util.List;

import coil3.intercept.Interceptor;

public final class ws0 {
    public final Components d;

    public ws0(List<Interceptor> interceptors) {
        this.d = new Components(interceptors);
    }

    public static final class Components {
        public final List<Interceptor> a;

        public Components(List<Interceptor> interceptors) {
            this.a = interceptors;
        }
    }
}
