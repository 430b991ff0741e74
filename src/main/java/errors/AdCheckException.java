/*
 * Signals that an ad check failed.
 */
package errors;

import media.PlayerError;

/** An ad check that the server's answer failed, with the error it gives. */
public final class AdCheckException extends Exception {
    public final PlayerError error;

    public AdCheckException(PlayerError error) {
        // Uses the error constant's name as the exception message.
        super(error.name());
        this.error = error;
    }
}
