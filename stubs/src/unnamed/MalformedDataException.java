// Stand-in name for media3 common.ParserException (a malformed-container one).
package unnamed;

import androidx.media3.common.ParserException;

public final class MalformedDataException extends ParserException {
    public MalformedDataException(String message) {
        super(message, null, true, 1);
    }
}
