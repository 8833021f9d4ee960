// Stand-in name for a leftover int constant read and not used by PairApiClient.
package unnamed;

public final class yv0 {
    public static final int a = 0;
}
