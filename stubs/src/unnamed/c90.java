// Stand-in name for com.google.gson.JsonObject (over gson's own object): h = get, g = addProperty.
package unnamed;

import com.google.gson.JsonObject;

public final class c90 extends y80 {
    public final JsonObject o;

    public c90() {
        this(new JsonObject());
    }

    public c90(JsonObject o) {
        super(o);
        this.o = o;
    }

    public y80 h(String key) {
        return wrap(o.get(key));
    }

    public void g(String key, String value) {
        o.addProperty(key, value);
    }
}
