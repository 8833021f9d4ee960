/*
 * Immutable holder for the three Base64 strings of one encrypted message; it does no decoding or
 * decryption itself.
 */
package unnamed;

/** An encrypted payload sent to the device: the RSA-wrapped AES key, the GCM iv and the payload, each Base64 text. */
public final class CipherBundle {
    public final String wrappedKey;
    public final String iv;
    public final String payload;

    public CipherBundle(String wrappedKey, String iv, String payload) {
        this.wrappedKey = wrappedKey;
        this.iv = iv;
        this.payload = payload;
    }
}
