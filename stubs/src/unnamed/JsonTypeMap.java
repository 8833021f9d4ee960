// Stand-in name for the WhenMappings class of DispatchTask's `when` over JsonToken.
package unnamed;

public final class JsonTypeMap {
    /** By JsonTokenReader.peek() code: STRING 3, NUMBER 4, BOOLEAN 5, others 0. */
    public static final int[] itemTypeMap = new int[11];

    static {
        itemTypeMap[6] = 3;
        itemTypeMap[7] = 4;
        itemTypeMap[8] = 5;
    }

    private JsonTypeMap() {
    }
}
