// Stand-in name for the Guava ImmutableMap of per-stable-id URIs in media3 SteeringManifest.UriReplacement.
package unnamed;

import java.util.HashMap;

/**
 * Mutable and null-tolerant, unlike Guava's ImmutableMap.
 */
public final class OverrideMap extends HashMap<Object, Object> {
}
