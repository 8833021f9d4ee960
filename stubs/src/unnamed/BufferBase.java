// Stand-in name for media3 decoder.Buffer: the copy writes its flags field directly, which media3 keeps private.
package unnamed;

public abstract class BufferBase {
    public int flags;
}
