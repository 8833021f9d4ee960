// Stand-in name for kotlin.jvm.functions.Function0 (b = invoke), as the app's Action.
package unnamed;

public interface fz extends Action {
    Object b();

    @Override
    default Object invoke() {
        return b();
    }
}
