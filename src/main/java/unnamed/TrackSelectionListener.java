/*
 * Built with the rows' tracks in dialog order, so a row index below entries.size() is the same
 * index in entries. Any row after those is the stereo toggle, and the dialog's rows must be laid
 * out that way.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.media3.common.TrackSelectionOverride;

import com.fenvifen.player.app.PlayerActivity;

import java.util.List;

/**
 * Click on a row of the audio dialog: a track row selects that audio track; the last row toggles
 * the "stereo" output and runs afterChange (the player is built again with the new output).
 */
public final class TrackSelectionListener implements DialogInterface.OnClickListener {
    public final List<TrackEntry> entries;
    public final PlayerActivity activity;
    public final fz afterChange;
    public final vv player;

    public TrackSelectionListener(List<TrackEntry> entries, PlayerActivity activity, fz afterChange, vv player) {
        this.entries = entries;
        this.activity = activity;
        this.afterChange = afterChange;
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < entries.size()) {
            TrackEntry entry = entries.get(which);
            // Builds on the current parameters, so the rest of the selection is kept.
            // setOverrideForType replaces any earlier override for this track type, so picks do
            // not pile up.
            player.exo.setTrackSelectionParameters(player.exo.getTrackSelectionParameters().buildUpon()
                    .setOverrideForType(new TrackSelectionOverride(entry.group.b.group, entry.index))
                    .build());
            return;
        }
        android.content.SharedPreferences preferences = AppContainer.app(activity).getPreferences();
        // Flips the stored value. A missing key counts as false, so the first toggle turns stereo
        // on.
        preferences.edit().putBoolean("stereo", !preferences.getBoolean("stereo", false)).apply();
        afterChange.b();
    }
}
