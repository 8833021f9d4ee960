// Stand-in name for coil3.util.Utils_androidKt (Drawable.width/height: intrinsic size, -1 for a bitmap drawable without bitmap).
package unnamed;

import android.graphics.drawable.Drawable;

import coil3.util.Utils_androidKt;

public final class DrawableUtils {
    public static int getIntrinsicWidth(Drawable drawable) {
        return Utils_androidKt.getWidth(drawable);
    }

    public static int getIntrinsicHeight(Drawable drawable) {
        return Utils_androidKt.getHeight(drawable);
    }
}
