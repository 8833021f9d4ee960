// Obfuscated name for okio.Path, as JvmFileSystem uses it; joined with PathName.
package unnamed;

public final class xm0 extends PathName {
    public xm0(ByteSeq bytes) {
        super(bytes);
    }
}
