/*
 * Accepts a file by its name prefix alone. "list1.tmp" passes and "images" does not, and
 * directories are matched the same way.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Temp files of playlist downloads in the cache directory ("list…"). */
public final class CacheFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.getName().startsWith("list");
    }
}
