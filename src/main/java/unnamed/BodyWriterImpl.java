/*
 * Holds one string and puts it into the request body under the "token" key.
 */
package unnamed;

/** Request fields of PairApiClient calls; kind 2 (packages) sends the token. */
public final class BodyWriterImpl implements BodyWriter {
    public final String value;
    public final byte kind;

    public BodyWriterImpl(String value, byte kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void write(c90 body) {
        body.g("token", value);
    }
}
