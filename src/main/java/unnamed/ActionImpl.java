/*
 * Reads the "packages" array of the answer held in json.o and wraps its strings in a PackageList.
 */
package unnamed;

/** Response readers of PairApiClient calls; kind 2 reads the packages answer. */
public final class ActionImpl implements Action {
    public final c90 json;
    public final byte kind;

    public ActionImpl(c90 json, byte kind) {
        this.json = json;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        // A missing array or a non-string element makes this loop throw.
        for (com.google.gson.JsonElement e : json.o.getAsJsonArray("packages")) {
            names.add(e.getAsString());
        }
        return new PackageList(names);
    }
}
