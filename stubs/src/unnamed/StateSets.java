// Stand-in name for appcompat DrawableUtils' state sets used to refresh a drawable: forEmpty = CHECKED_STATE_SET, forNonEmpty = EMPTY_STATE_SET.
package unnamed;

public final class StateSets {
    public static final int[] forEmpty = {android.R.attr.state_checked};
    public static final int[] forNonEmpty = new int[0];
}
