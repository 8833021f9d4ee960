/*
 * Moves files with File.renameTo and turns a false result into an IOException that is thrown
 * unchecked through sneakyThrow.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class JvmFileSystem extends ix {
    public void move(xm0 source, xm0 target) {
        File s = source.toFile();
        if (!s.renameTo(target.toFile())) {
            // sneakyThrow throws by itself, so this outer throw is never reached.
            throw sneakyThrow(new IOException("failed to move " + source + " to " + target));
        }
    }

    @Override
    public String toString() {
        return "JvmSystemFileSystem";
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
