// Stand-in name for media3 MediaItem.ClippingProperties (defaults only).
package unnamed;

public final class ClipSettings {
    public ClipSettings(ClipSettingsBuilder builder) {
    }
}
