// Stand-in name for media3 MediaItem.LiveConfiguration (defaults only).
package unnamed;

public final class LiveSettings {
    /**
     * builder is ignored, where media3 copies its offsets and speeds.
     */
    public LiveSettings(LiveSettingsBuilder builder) {
    }
}
