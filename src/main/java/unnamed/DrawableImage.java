/*
 * Adapts an Android Drawable to ImageSource. Width and height come from the drawable's intrinsic
 * size via DrawableUtils, drawing is passed straight to the drawable, and the image is always
 * reported as not shareable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class DrawableImage implements ImageSource {
   public final Drawable drawable;

   public DrawableImage(Drawable drawable) {
      this.drawable = drawable;
   }

   @Override
   public final boolean getShareable() {
      return false;
   }

   @Override
   public final int getWidth() {
      return DrawableUtils.getIntrinsicWidth(this.drawable);
   }

   @Override
   public final void draw(Canvas canvas) {
      this.drawable.draw(canvas);
   }

   @Override
   public final int getHeight() {
      return DrawableUtils.getIntrinsicHeight(this.drawable);
   }

   @Override
   public final long getMemorySize() {
      Drawable drawable = this.drawable;
      // Estimates four bytes per pixel, computed in long so large sizes cannot overflow int: a 100
      // by 50 drawable gives (50 << 2) * 100 = 20000. A negative product is clamped to zero.
      long size = ((long) DrawableUtils.getIntrinsicHeight(drawable) << 2) * DrawableUtils.getIntrinsicWidth(drawable);
      return size < 0L ? 0L : size;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o instanceof DrawableImage) {
         DrawableImage other = (DrawableImage) o;
         if (Checks.areEqual(this.drawable, other.drawable)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // 1237 is Boolean.hashCode(false), so the constant false shareable flag is folded into the
      // hash alongside the drawable.
      return this.drawable.hashCode() * 31 + 1237;
   }

   @Override
   public final String toString() {
      return "DrawableImage(drawable=" + this.drawable + ", shareable=false)";
   }
}
