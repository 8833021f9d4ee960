// Stand-in name for media3 SteeringManifest.UriReplacement: host (authority), query params and per-stable-id URI overrides.
package unnamed;

import java.util.Map;

public final class UriOptions {
    public final String authority;
    public final Map params;
    public final OverrideMap overrides;

    public UriOptions(String authority, Map params, OverrideMap overrides) {
        this.authority = authority;
        this.params = params;
        this.overrides = overrides;
    }
}
