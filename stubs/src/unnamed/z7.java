// Stand-in for the inlined okhttp Dispatcher.enqueue(AsyncCall) of CallFactoryNetworkClient: hands the call and its callback to okhttp's Call.enqueue.
package unnamed;

public final class z7 {
    public static void h(Object dispatcher, ks0 asyncCall, Object unused1, Object unused2, int mask) {
        asyncCall.call.call.enqueue(asyncCall.callback);
    }
}
