// Stand-in name for media3 decoder.DecoderInputBuffer under R8 names (i = data, k = timeUs, f = flags, h = clear, g = getFlag, j = ensureSpaceForWrite), as the BatchBuffer copy (FrameBatch) uses it.
package unnamed;

import androidx.media3.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

public class mm {
    public final DecoderInputBuffer buffer;
    public ByteBuffer i;
    public long k;
    public int f;

    public mm(int bufferReplacementMode) {
        buffer = new DecoderInputBuffer(bufferReplacementMode);
    }

    /**
     * Resets only flags and data position; media3's clear also clears supplementalData and
     * waitingForKeys.
     */
    public void h() {
        f = 0;
        if (i != null) {
            i.clear();
        }
    }

    public final boolean g(int flag) {
        return (f & flag) == flag;
    }

    public final void j(int length) {
        buffer.data = i;
        buffer.ensureSpaceForWrite(length);
        i = buffer.data;
    }
}
