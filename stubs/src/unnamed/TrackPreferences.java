// Stand-in name for media3 TrackSelectionParameters (disabledTrackTypes, overrides).
package unnamed;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class TrackPreferences {
    public final Set<Integer> disabledTypes;
    public final Map<TrackGroup, TrackOverride> overrides = new LinkedHashMap<>();

    public TrackPreferences(TrackSelectionParameters parameters) {
        this.disabledTypes = parameters.disabledTrackTypes;
        for (Map.Entry<TrackGroup, TrackSelectionOverride> entry : parameters.overrides.entrySet()) {
            overrides.put(entry.getKey(), new TrackOverride(entry.getValue()));
        }
    }
}
