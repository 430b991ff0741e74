/*
 * Signals that no player could be built for an ad.
 */
package error;

import media.PlayerError;

/** A player could not be made for an ad; errorCode says why. */
public final class AdPlayerCreationException extends Exception {
    public final PlayerError errorCode;

    public AdPlayerCreationException(PlayerError errorCode) {
        // The message is the error constant's name, so it always matches errorCode.
        super(errorCode.name());
        this.errorCode = errorCode;
    }
}
