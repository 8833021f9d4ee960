package unnamed;

public abstract  class FrameSeeker {

    public abstract boolean readFrame(Tokenizer Tok, long l, StateHolder bf)throws MalformedDataException;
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

    public void setTimeUs(long j) { this.timeUs = j; }

    public byte state;

    public long findFramePosition(Tokenizer Tok) {
        // Packets whose first byte is not 0xFF are rejected
        if (Tok.data[0] != -1) {
            return -1;
        }

        // The upper four bits of the third byte select the block size. For example, byte 0x75
        // gives 7.
        int i2 = (Tok.data[2] & 255) >> 4;
        if (i2 == 6 || i2 == 7) {
            Tok.skipBytes(4);
            Tok.readLongValue();
        }
        int ii = LifecycleOwnerKt.blockSize(i2, Tok);
        // Rewinds so the caller reads the packet from its start.
        Tok.setPosition(0);
        return ii;
    }

    /**
     * Passing true drops the session buffer and base position and sets state 0. Passing false
     * keeps them and sets state 1.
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
