/*
 * Checked exception that keeps its message in its own field and passes it, with an optional cause,
 * to Exception.
 */
package unnamed;

public final class RequestException extends Exception {
	public final String message;

	public RequestException(String message) {
		super(message, (Throwable) null);
		this.message = message;
	}

	public RequestException(String message, Exception cause) {
		super(message, cause);
		this.message = message;
	}

}
