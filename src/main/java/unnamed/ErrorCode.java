/*
 * A fixed set of import failure causes, from a bad address to an oversized file.
 */
package unnamed;

/** Why an import failed (CodedException.code); each has its message in ListManager.errorMessage. */
public enum ErrorCode {
    ADDRESS, NETWORK, HTTP, AUTH, FORMAT, EMPTY, FILE, TOO_LARGE
}
