// Stand-in name for com.google.gson.JsonElement (over gson's own element): a = getAsBoolean, b = getAsInt, c = getAsJsonObject, d = getAsLong, e = getAsString.
package unnamed;

import com.google.gson.JsonElement;

public class y80 {
    public final JsonElement el;

    public y80() {
        this(null);
    }

    public y80(JsonElement el) {
        this.el = el;
    }

    /** The stand-in for a gson element: c90 for an object, d90 for a primitive, null for none. */
    public static y80 wrap(JsonElement el) {
        if (el == null) {
            return null;
        }
        if (el.isJsonObject()) {
            return new c90(el.getAsJsonObject());
        }
        if (el.isJsonPrimitive()) {
            return new d90(el.getAsJsonPrimitive());
        }
        return new y80(el);
    }

    private JsonElement element() {
        if (el == null) {
            throw new UnsupportedOperationException(getClass().getSimpleName());
        }
        return el;
    }

    public boolean a() {
        return element().getAsBoolean();
    }

    public int b() {
        return element().getAsInt();
    }

    public c90 c() {
        if (this instanceof c90) {
            return (c90) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public long d() {
        return element().getAsLong();
    }

    public String e() {
        return element().getAsString();
    }

    @Override
    public String toString() {
        return String.valueOf(el);
    }
}
