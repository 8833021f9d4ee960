/*
 * Immutable description of a playlist source. It is compared by value over its type, its location
 * and the login pair.
 */
package unnamed;

import java.util.Objects;

/**
 * Where a playlist comes from: an M3U address, an M3U file (content/file URI) or an Xtream server
 * with login. Stored encrypted in playlist.source.
 */
public final class PlaylistRequest {
    public final PlaylistFormat type;
    /** The list address, the file URI, or the Xtream server address. */
    public final String location;
    public final String username;
    public final String password;

    // Other names callers read.
    public final PlaylistFormat sourceType;
    public final String url;
    public final String serverUrl;

    public PlaylistRequest(PlaylistFormat type, String location, String username, String password) {
        this.type = type;
        this.location = location;
        this.username = username;
        this.password = password;
        this.sourceType = type;
        // url and serverUrl both copy location whatever the type, so an Xtream server address is
        // also readable as url and an M3U address as serverUrl.
        this.url = location;
        this.serverUrl = location;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlaylistRequest)) return false;
        PlaylistRequest o = (PlaylistRequest) other;
        // The type is an enum, so == compares it. M3U sources are built with empty username and
        // password, so two M3U requests differ only by type and location.
        return type == o.type && location.equals(o.location) && username.equals(o.username)
                && password.equals(o.password);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals. The aliases are excluded because they only repeat
        // them.
        return Objects.hash(type, location, username, password);
    }
}
