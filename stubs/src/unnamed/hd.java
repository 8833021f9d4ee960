// Stand-in name for a leftover "ecdh" constant read and not used by PairApiClient.
package unnamed;

public final class hd {
    public static final hd h = new hd();
}
