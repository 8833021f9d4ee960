/*
 * Base class for reading frames from a packet stream. Subclasses implement readFrame, and this
 * class tracks the position, timing and session state shared across reads. findFramePosition
 * checks a packet header without consuming it, and reset prepares either a new read or a resumed
 * one.
 */
package unnamed;

public abstract  class FrameSeeker {

    public abstract boolean readFrame(Tokenizer packet, long position, StateHolder setupData)throws MalformedDataException;
    public boolean seekable;
    public TrackSink source;
    public OutputTarget output;
    public StateHolder sessionBuffer = new StateHolder((byte)26, false);
    public final PacketBuffer bufferPool=new PacketBuffer();
    public PositionSeeker extractor;
    public  long basePosition;
    public long lastSampleTimeUs;
    public long searchPosition;
    public long timeUs;
    public boolean ended;
    public int sampleOffset;

    public void setTimeUs(long timeUs) { this.timeUs = timeUs; }

    public byte state;

    /**
     * Returns -1 unless the first byte is 0xFF. Otherwise the high nibble of the third byte
     * selects the block size: for example, 0x69 gives key 6. For keys 6 and 7, four bytes are
     * skipped and a long is read first. The position is then rewound to 0 so callers read from the
     * start.
     */
    public long findFramePosition(Tokenizer packet) {
        // Packets whose first byte is not 0xFF are rejected
        if (packet.data[0] != -1) {
            return -1;
        }

        int blockSizeKey = (packet.data[2] & 255) >> 4;
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            packet.skipBytes(4);
            packet.readLongValue();
        }
        int blockSize = LifecycleOwnerKt.blockSize(blockSizeKey, packet);
        packet.setPosition(0);
        return blockSize;
    }

    /**
     * true starts over with a new session buffer, base position 0 and state 0; false only sets
     * state 1. Both clear the sample and current times.
     */
    public void reset(boolean startRead) {
        if (startRead) {
            this.sessionBuffer = new StateHolder((byte)26,false);
            this.basePosition = 0;
            this.state = 0;
        } else {
            this.state = 1;
        }
        this.lastSampleTimeUs = -1;
        this.timeUs = 0;
    }
}
