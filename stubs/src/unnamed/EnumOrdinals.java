// Stand-in name for the enum ordinal lookup of a Kotlin `when` over JsonToken (index into XtreamApiSwitchMap).
package unnamed;

public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    /** The switch-map index of a JsonTokenReader.peek() code (the code itself). */
    public static int ordinal(int token) {
        return token;
    }
}
