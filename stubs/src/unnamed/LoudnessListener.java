// Stand-in name for media3's LoudnessCodecController update listener (android OnLoudnessCodecUpdateListener, default behaviour).
package unnamed;

import android.media.LoudnessCodecController;

public final class LoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
}
