/*
 * A base insets object wrapping one WindowInsetsHolder, with neutral answers: no-op setters, false
 * flags, Insets2.NONE, empty lists and a null cutout. equals and hashCode use the same five
 * getters, so subclasses that override them get consistent equality.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class InsetsCompat {

    public final WindowInsetsHolder impl;
    /**
     * Always 0, because the static block assigns it before doing anything else.
     */
    public static final int CONSUMED_TYPES;

    static {
        CONSUMED_TYPES = 0;
        // The builder is chosen by API level: 36, 35, 34, 31, 30, 29, or else 28. The chain walks
        // display insets, impl and stable insets, and the value it reaches is not stored.
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 36 ? new InsetsApi36()
                : sdk >= 35 ? new InsetsApi35()
                : sdk >= 34 ? new InsetsApi34()
                : sdk >= 31 ? new InsetsApi31()
                : sdk >= 30 ? new InsetsApi30()
                : sdk >= 29 ? new InsetsApi29()
                : new InsetsApi28())
                .build().delegate.getDisplayInsets().delegate.getImpl().delegate.getStableInsets();
    }

    public InsetsCompat(WindowInsetsHolder impl) {
        this.impl = impl;
    }

    /**
     * The hooks and setters from here on do nothing in this base class.
     */
    public void onAttachView(View view) {
    }

    public void onDetachView(View view) {
    }

    public void reset() {
    }

    public void setDisplayCutout(CutoutSource displayCutout) {
    }

    public void setInsetsArray(Insets2[] insetsArray) {
    }

    public void setRootInsets(WindowInsetsHolder rootInsets) {
    }

    public void setSystemInsets(Insets2 systemInsets) {
    }

    public void setType(int type) {
    }

    public void setBoundingRects(Rect[][] boundingRects) {
    }

    public void setWaterfallRects(Rect[][] waterfallRects) {
    }

    public boolean isRound() {
        return false;
    }

    public boolean isVisible() {
        return false;
    }

    /**
     * getDisplayInsets, getImpl and getStableInsets all return the wrapped holder.
     */
    public WindowInsetsHolder getDisplayInsets() {
        return impl;
    }

    public List<Rect> getBoundingRects(int type) {
        return Collections.emptyList();
    }

    public CutoutInfo getDisplayCutout() {
        return null;
    }

    public WindowInsetsHolder getImpl() {
        return impl;
    }

    public Insets2 getMandatoryInsets() {
        return Insets2.NONE;
    }

    public WindowInsetsHolder getStableInsets() {
        return impl;
    }

    public List<Rect> getWaterfallRects(int type) {
        return Collections.emptyList();
    }

    public Insets2 getInsetsFor(int type) {
        return Insets2.NONE;
    }

    @Override
    public int hashCode() {
        // The hash uses the same five values that equals compares, so equal objects hash alike.
        return Objects.hash(
                isRound(), isVisible(), getSystemGestureInsets(), getMandatoryInsets(),
                getDisplayCutout());
    }

    public Insets2 getSystemGestureInsets() {
        return Insets2.NONE;
    }

    /**
     * System, tappable and visible insets all defer to getSystemGestureInsets, so overriding that
     * one method changes all four.
     */
    public Insets2 getSystemInsets() {
        return getSystemGestureInsets();
    }

    public Insets2 getTappableInsets() {
        return getSystemGestureInsets();
    }

    public Insets2 getVisibleInsets() {
        return getSystemGestureInsets();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof, not a class check, lets instances of different subclasses be equal when the
        // five values match.
        if (!(other instanceof InsetsCompat)) {
            return false;
        }
        InsetsCompat o = (InsetsCompat) other;
        return isRound() == o.isRound()
                && isVisible() == o.isVisible()
                && Objects.equals(getSystemGestureInsets(), o.getSystemGestureInsets())
                && Objects.equals(getMandatoryInsets(), o.getMandatoryInsets())
                && Objects.equals(getDisplayCutout(), o.getDisplayCutout());
    }
}
