/*
 * A single-method callback, so each request type supplies only its own body fields.
 */
package unnamed;

/** Adds a request's own fields to the body PairApiClient signs and sends. */
public interface BodyWriter {
    void write(c90 body);
}
