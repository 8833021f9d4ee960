/*
 * Provides static view helpers: it dispatches unhandled key events below API 28 through a gb1
 * record kept in a view tag, reads a view's accessibility delegate, and installs a u0 delegate.
 * The delegate is read with a platform call from API 29 and through the private
 * mAccessibilityDelegate field before that. The reflected field and a failure flag are cached in
 * static fields that all calls share.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.fenvifen.player.app.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class ViewHelper {

    /**
     * Cached after the first successful lookup and reused for every later view.
     */
    public static Field accessibilityDelegateField;

    public static boolean reflectionFailed;

    /**
     * Always returns false from API 28 up. Below that, it returns false for an event this record
     * has already seen or when no view is recorded for the key code. It returns true when the
     * recorded view is gone or detached, or has no listeners. When listeners exist, the result is
     * false after eb0.k().
     */
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent event) {
        boolean handled = true;

        if (Build.VERSION.SDK_INT < 28) {
            ArrayList arrayList = gb1.d;

            gb1 m = (gb1) view.getTag(R.id.tag_unhandled_key_event_manager);

            if (m == null) {
                m = new gb1();

                m.a = null;
                m.b = null;
                m.c = null;

                view.setTag(R.id.tag_unhandled_key_event_manager, m);
            }

            Reference ref = m.c;

            // the same event is not dispatched twice
            if (ref != null && ref.get() == event) {
            } else {

                // The event is held weakly so the record does not keep it alive; a later call with
                // the same object is ignored.
                m.c = new WeakReference(event);

                SparseArray<WeakReference<View>> array = m.b;

                if (array == null) {
                    array = new SparseArray<>();
                    m.b = array;
                }

                WeakReference<View> viewRef = null;

                // On key-up (action 1), the view recorded for that key code is taken and removed,
                // so the entry ends with the release; other actions only look it up.
                if (event.getAction() == 1) {
                    int key = array.indexOfKey(event.getKeyCode());

                    if (key >= 0) {
                        viewRef = (WeakReference<View>) array.valueAt(key);

                        array.removeAt(key);
                    }
                }

                if (viewRef == null) {
                    viewRef = array.get(event.getKeyCode());
                }

                if (viewRef != null) {
                    View target = (View) viewRef.get();

                    if (target != null && target.isAttachedToWindow()) {
                        Object listenersTag = target.getTag(R.id.tag_unhandled_key_listeners);

                        ArrayList listeners = (ArrayList) listenersTag;
                        if (listeners != null) {
                            // Only the last listener in the list is reached, and it leads to
                            // eb0.k() and false.
                            int i = listeners.size() - 1;
                            if (i >= 0) {
                                listeners.get(i).getClass();

                                eb0.k();
                                return false;
                            }
                        }
                    }
                } else {
                    handled = false;
                }

                return handled;
            }
        }

        return false;
    }

    public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
        if (Build.VERSION.SDK_INT >= 29) {
            return eb1.a(view);
        } else {
            // older platforms: read the private field, once reflection fails it is not tried again
            if (!reflectionFailed) {
                if (accessibilityDelegateField != null) {
                    try {
                        Field reflectField = accessibilityDelegateField;

                        Object icon = reflectField.get(view);

                        // A field value that is not an AccessibilityDelegate, including null,
                        // gives null.
                        return icon instanceof View.AccessibilityDelegate ? (View.AccessibilityDelegate) icon : null;
                    } catch (Throwable t) {
                        reflectionFailed = true;

                        return null;
                    }
                } else {
                    try {
                        Class<?> c2 = View.class;

                        String fieldName = "mAccessibilityDelegate";

                        // getDeclaredField throws when the platform has no such field, and the
                        // catch turns that into the failure flag.
                        Field decMethod = c2.getDeclaredField(fieldName);

                        // The field is cached before setAccessible runs, so if setAccessible fails
                        // the field stays cached while the flag blocks its use.
                        accessibilityDelegateField = decMethod;
                        decMethod.setAccessible(true);

                        Field field = accessibilityDelegateField;

                        Object icon = field.get(view);

                        return icon instanceof View.AccessibilityDelegate ? (View.AccessibilityDelegate) icon : null;
                    } catch (Throwable t) {
                        reflectionFailed = true;

                        return null;
                    }
                }
            }

            return null;
        }
    }

    /**
     * A null delegate replaces a current t0 delegate with a new u0, whose b is installed;
     * otherwise a null delegate clears the view's delegate. A view at importance 0 (auto) is first
     * raised to 1 (yes).
     */
    public static void setAccessibilityDelegate(View view, u0 delegate) {
        if (delegate == null && getAccessibilityDelegate(view) instanceof t0) {
            delegate = new u0();
        }
        if (view.getImportantForAccessibility() == 0) {
            view.setImportantForAccessibility(1);
        }
        view.setAccessibilityDelegate(delegate == null ? null : delegate.b);
    }
}
