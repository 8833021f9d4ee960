// Stand-in name for coil3.Extras.Builder: values.put(key, v) = set(key, v), applied by RequestBuilder.build().
package unnamed;

import java.util.LinkedHashMap;

public final class ExtrasBuilder {
    public final LinkedHashMap<ExtraKey, Object> values = new LinkedHashMap<>();
}
