/*
 * Checked exception that holds a message and, through its second constructor, a cause.
 */
package app.core;

public final class MediaException extends Exception {

	public MediaException(final String message) {
		super(message);
	}

	public MediaException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
