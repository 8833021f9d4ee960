/*
 * Gets one movie's details in two handlers. handle downloads url into the given temp file through
 * loader, then passes the file to PlaylistLoader.readFile with an XtreamVodInfo that parses the
 * reader. The checked IOException and CodedException pass through sneakyThrow unchanged, because
 * handle cannot declare them.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/** Downloads get_vod_info into the temp file and parses the movie's details (kind 12). */
public final class VodInfoHandler implements Handler2 {
    public final PlaylistLoader loader;
    public final String url;
    public final byte kind;

    public VodInfoHandler(PlaylistLoader loader, String url, byte kind) {
        this.loader = loader;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public Object handle(Object value) {
        File file = (File) value;
        try {
            loader.download(url, file);
            return PlaylistLoader.readFile(file, new XtreamVodInfo());
        } catch (IOException | CodedException e) {
            throw sneakyThrow(e);
        }
    }

    static final class XtreamVodInfo implements Handler2 {
        @Override
        public Object handle(Object reader) {
            try {
                return XtreamApi.parseVodInfo((java.io.Reader) reader);
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception escapes as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
