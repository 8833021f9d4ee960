// Stand-in name for android.media.LoudnessCodecController.create(sessionId, executor, listener), run on the calling thread as media3 does.
package unnamed;

import android.media.LoudnessCodecController;

import com.google.common.util.concurrent.MoreExecutors;

public final class LoudnessFactory {
    public static LoudnessCodecController create(int audioSessionId, LoudnessListener listener) {
        return LoudnessCodecController.create(audioSessionId, MoreExecutors.directExecutor(), listener);
    }
}
