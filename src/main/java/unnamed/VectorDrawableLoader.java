/*
 * Loads drawables for a Context, reusing cached constant states when a live one exists. On first
 * use, loadDrawable checks that vector drawables inflate natively and throws if they do not. It
 * then tries the per-Context cache and falls back to the Context, and on API 29 and 30 it
 * refreshes the state of a ColorStateListDrawable. The cache is keyed weakly by Context, and its
 * entries are looked up by asset cookie and resource data, with stale entries marked deleted.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import com.fenvifen.player.app.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

public final class VectorDrawableLoader {

    public static VectorDrawableLoader INSTANCE;
    /**
     * Set before the nested test load so that the recursive loadDrawable call skips the check and
     * cannot loop.
     */
    public boolean vectorCheckDone;
    /**
     * Weak keys let a Context's cache go away once the Context is no longer strongly reached.
     */
    public final WeakHashMap<Context, LongObjectMap> drawableCache = new WeakHashMap<>(0);
    /**
     * Reused across lookups to avoid allocating a TypedValue each time.
     */
    public TypedValue tempTypedValue;

    public final synchronized Drawable getDrawable(Context context, int resId) {
        return loadDrawable(context, resId);
    }

    public final Drawable loadDrawable(Context context, int resId) {
        Drawable drawable;
        synchronized (this) {
            if (!vectorCheckDone) {
                // Verify once that vector drawables are inflated natively
                vectorCheckDone = true;
                // Goes back through getDrawable into loadDrawable; the flag set just above stops
                // this inner call from repeating the check.
                final Drawable d = getDrawable(context, R.drawable.abc_vector_test);
                if (d == null
                        || !"android.graphics.drawable.VectorDrawable".equals(d.getClass().getName())) {
                    // Let the check run again next time, then fail
                    vectorCheckDone = false;
                    throw new IllegalStateException("This app has been built with an incorrect "
                            + "configuration. Please configure your build for "
                            + "VectorDrawableCompat.");
                }
            }

            // A cache miss, or an entry whose state was collected, falls back to the Context's own
            // getDrawable.
            drawable = getCachedDrawable(context, resId);
            if (drawable == null) {
                drawable = context.getDrawable(resId);
            }

            if (drawable != null) {
                synchronized (this) {
                }
            }
            if (drawable != null) {
                int[] stateSet = StateSets.forEmpty;
                String name = drawable.getClass().getName();
                int sdk = Build.VERSION.SDK_INT;
                // Only API levels 29 and 30 get this state toggle, for example on SDK 30; SDK 31
                // skips it.
                if (sdk >= 29 && sdk < 31 && "android.graphics.drawable.ColorStateListDrawable".equals(name)) {
                    // Switch to another state and back so the drawable re-evaluates its state
                    int[] state = drawable.getState();
                    if (state == null || state.length == 0) {
                        drawable.setState(StateSets.forEmpty);
                    } else {
                        drawable.setState(StateSets.forNonEmpty);
                    }
                    drawable.setState(state);
                }
            }
        }

        return drawable;
    }

    /**
     * Returns a new drawable from a live cached constant state, or null when the Context has no
     * cache, the key is absent or deleted, or the weak reference was cleared.
     */
    public final Drawable getCachedDrawable(Context context, int drawableId) {
        TypedValue typedValue = this.tempTypedValue;
        if (typedValue == null) {
            typedValue = new TypedValue();
            this.tempTypedValue = typedValue;
        }
        context.getResources().getValue(drawableId, typedValue, true);
        // Cache key combines the asset cookie and the resource data
        long key = (long) typedValue.assetCookie << 32 | typedValue.data;
        synchronized (this) {
            LongObjectMap cache = (LongObjectMap) this.drawableCache.get(context);
            if (cache == null) {
                return null;
            }
            // A negative index means the key is absent; the keys must stay sorted for this search.
            int index = AppContainer.binarySearch(cache.keys, cache.size, key);
            Object entry;
            if (index < 0 || (entry = cache.values[index]) == DeviceChecks.DELETED) {
                entry = null;
            }
            Reference<Drawable.ConstantState> weakReference = (WeakReference) entry;
            if (weakReference != null) {
                Drawable.ConstantState constantState = weakReference.get();
                if (constantState != null) {
                    // newDrawable returns a separate drawable each time, so callers do not share
                    // one mutable instance.
                    return constantState.newDrawable(context.getResources());
                }
                // The cached state was collected, so mark the entry as deleted
                int staleIndex = AppContainer.binarySearch(cache.keys, cache.size, key);
                if (staleIndex >= 0) {
                    Object[] values = cache.values;
                    Object stale = values[staleIndex];
                    Object deleted = DeviceChecks.DELETED;
                    if (stale != deleted) {
                        values[staleIndex] = deleted;
                        // garbage records that the map now holds deleted slots.
                        cache.garbage = true;
                    }
                }
            }
            return null;
        }
    }

    public VectorDrawableLoader() {
    }

    static {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        new LinkedHashMap<>(0, 0.75F, true);
    }


}
