// Stand-in name for media3 common.MediaLibraryInfo (register = registerModule).
package unnamed;

import androidx.media3.common.MediaLibraryInfo;

public final class NativeLoader {
    public static void register(String name) {
        MediaLibraryInfo.registerModule(name);
    }
}
