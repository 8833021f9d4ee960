/*
 * Keeps a set of codecs and one Android LoudnessCodecController. setTargetLoudness closes any old
 * controller, makes a new one and re-adds each codec, dropping from the set any codec the new
 * controller rejects. removeCodec unregisters a codec only if it was tracked and a controller
 * exists.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;

import java.util.HashSet;
import java.util.Iterator;

public final class LoudnessController {

    public final HashSet<MediaCodec> codecs = new HashSet<>();
    public LoudnessCodecController controller;

    public void removeCodec(MediaCodec codec) {
        if (codecs.remove(codec) && controller != null) {
            controller.removeMediaCodec(codec);
        }
    }

    public void setTargetLoudness(int level) {
        if (controller != null) {
            controller.close();
            controller = null;
        }
        controller = LoudnessFactory.create(level, new LoudnessListener());
        Iterator<MediaCodec> it = codecs.iterator();
        while (it.hasNext()) {
            MediaCodec codec = it.next();
            if (!controller.addMediaCodec(codec)) {
                it.remove();
            }
        }
    }
}
