// Stand-in name for a compiler-made `when` switch map over gson JsonToken (l90), indexed by JsonTokenReader.peek() codes (ordinal + 1).
package unnamed;

public final class he1 {
    /** BEGIN_OBJECT (code 3) -> branch 1, BEGIN_ARRAY (code 1) -> branch 2; 0 = any other token. */
    public static final int[] $SwitchMap$unnamed$l90 = new int[11];

    static {
        $SwitchMap$unnamed$l90[3] = 1;
        $SwitchMap$unnamed$l90[1] = 2;
    }

    private he1() {
    }
}
