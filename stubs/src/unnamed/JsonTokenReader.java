// Stand-in name for com.google.gson.stream.JsonReader; peek() gives the JsonToken ordinal + 1
// (1 BEGIN_ARRAY, 2 END_ARRAY, 3 BEGIN_OBJECT, 4 END_OBJECT, 5 NAME, 6 STRING, 7 NUMBER, 8 BOOLEAN, 9 NULL, 10 END_DOCUMENT).
package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

public final class JsonTokenReader implements Closeable {
    private final JsonReader reader;

    public JsonTokenReader(Reader in) {
        this.reader = new JsonReader(in);
    }

    /**
     * Every IOException, including read failures and an early end of input, comes out as
     * JsonParseException. gson throws MalformedJsonException only for bad syntax. Its
     * IllegalStateException for a token of the wrong kind still passes through unwrapped.
     */
    private static JsonParseException wrap(IOException e) {
        return e instanceof JsonParseException ? (JsonParseException) e : new JsonParseException(e);
    }

    public int peek() throws JsonParseException {
        try { return reader.peek().ordinal() + 1; } catch (IOException e) { throw wrap(e); }
    }

    public void beginObject() throws JsonParseException {
        try { reader.beginObject(); } catch (IOException e) { throw wrap(e); }
    }

    public void endObject() throws JsonParseException {
        try { reader.endObject(); } catch (IOException e) { throw wrap(e); }
    }

    public void beginArray() throws JsonParseException {
        try { reader.beginArray(); } catch (IOException e) { throw wrap(e); }
    }

    public void endArray() throws JsonParseException {
        try { reader.endArray(); } catch (IOException e) { throw wrap(e); }
    }

    public boolean hasNext() throws JsonParseException {
        try { return reader.hasNext(); } catch (IOException e) { throw wrap(e); }
    }

    public String nextName() throws JsonParseException {
        try { return reader.nextName(); } catch (IOException e) { throw wrap(e); }
    }

    public String nextString() throws JsonParseException {
        try { return reader.nextString(); } catch (IOException e) { throw wrap(e); }
    }

    public boolean nextBoolean() throws JsonParseException {
        try { return reader.nextBoolean(); } catch (IOException e) { throw wrap(e); }
    }

    public void nextNull() throws JsonParseException {
        try { reader.nextNull(); } catch (IOException e) { throw wrap(e); }
    }

    public void skipValue() throws JsonParseException {
        try { reader.skipValue(); } catch (IOException e) { throw wrap(e); }
    }

    @Override
    public void close() throws JsonParseException {
        try { reader.close(); } catch (IOException e) { throw wrap(e); }
    }
}
