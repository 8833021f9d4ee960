// Stand-in name for the IOException a gson JsonReader throws on bad JSON (MalformedJsonException).
package unnamed;

import java.io.IOException;

public class JsonParseException extends IOException {
    public JsonParseException(Throwable cause) {
        super(cause);
    }
}
