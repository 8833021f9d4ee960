// Stand-in for androidx.lifecycle.SavedStateHandle as the SavedStateHandleController copy (LifecycleBinder) reads it: handle.provider = its saved-state provider.
package unnamed;

public class HandleOwner {
    public final Handle handle = new Handle();

    public static final class Handle {
        public Object provider;
    }
}
