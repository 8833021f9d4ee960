// Stand-in name for media3 MediaItem.LiveConfiguration.Builder (defaults only).
package unnamed;

/**
 * No setters, unlike media3's LiveConfiguration.Builder.
 */
public final class LiveSettingsBuilder {
}
