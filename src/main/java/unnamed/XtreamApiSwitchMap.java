/*
 * A lookup table from peek codes to branch numbers. Indices not set stay 0, and a code of 11 or
 * more would throw ArrayIndexOutOfBoundsException.
 */
package unnamed;

/** The WhenMappings class of XtreamApi's `when` over JsonToken (named after ItemType by mistake). */
public final class XtreamApiSwitchMap {
    /** By JsonTokenReader.peek() code: BEGIN_ARRAY 2, STRING 3, NUMBER 4, BOOLEAN 5, others 0. */
    public static final int[] $SwitchMap$unnamed$ItemType = new int[11];

    static {
        $SwitchMap$unnamed$ItemType[1] = 2;
        $SwitchMap$unnamed$ItemType[6] = 3;
        $SwitchMap$unnamed$ItemType[7] = 4;
        $SwitchMap$unnamed$ItemType[8] = 5;
    }

    private XtreamApiSwitchMap() {
    }
}
