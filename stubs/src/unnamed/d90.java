// Stand-in name for com.google.gson.JsonPrimitive (over gson's own primitive).
package unnamed;

import com.google.gson.JsonPrimitive;

public final class d90 extends y80 {
    public d90(JsonPrimitive p) {
        super(p);
    }
}
