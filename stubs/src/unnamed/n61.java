// Obfuscated name for okio.Timeout (d = a timeout that never fires, like Timeout.NONE); joined with Deadline.
package unnamed;

public class n61 extends Deadline {
    public static final n61 d = new n61();
}
