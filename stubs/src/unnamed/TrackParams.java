// Stand-in name for media3 DefaultTrackSelector.Parameters (final in media3): allowExceeding = exceedRendererCapabilitiesIfNecessary.
package unnamed;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class TrackParams {
    public final boolean allowExceeding;

    public TrackParams(DefaultTrackSelector.Parameters parameters) {
        this.allowExceeding = parameters.exceedRendererCapabilitiesIfNecessary;
    }
}
