// Stand-in name for androidx.core.view.ViewCompat.UnhandledKeyEventManager: a = views with listeners, b = captured views by key code, c = the last event seen; d = the shared view list.
package unnamed;

import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class gb1 {
    public static final ArrayList d = new ArrayList();
    public WeakHashMap<View, Boolean> a;
    public SparseArray<WeakReference<View>> b;
    public WeakReference c;
}
