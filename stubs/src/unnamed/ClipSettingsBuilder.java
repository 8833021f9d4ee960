// Stand-in name for media3 MediaItem.ClippingConfiguration.Builder (defaults only).
package unnamed;

public final class ClipSettingsBuilder {
}
