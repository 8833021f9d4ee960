// Stand-in name for media3 extractor.ogg.OggPacket (package-private in media3); the StreamReader copy only creates one.
package unnamed;

public final class PacketBuffer {
    public final Tokenizer packet = new Tokenizer();
}
