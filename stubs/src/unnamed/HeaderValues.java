// Stand-in name for coil3.network.NetworkHeaders as NetworkHeaders.Builder(headers) (HeaderCache) reads it: map = its name -> values map (asMap).
package unnamed;

import java.util.Map;

import coil3.network.NetworkHeaders;

public final class HeaderValues {
    public final Map map;

    public HeaderValues(NetworkHeaders headers) {
        this.map = headers.asMap();
    }
}
