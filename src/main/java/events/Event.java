/*
 * Carries an SDK error through the player to the app. The code, message and cause are logged by
 * report or printed by toString, and nestedEvent links a wrapped event. The four untyped slots let
 * the no-argument form serve as a plain holder.
 */
package events;

import ad.presenter.Logger;
import media.PlayerError;

/**
 * An SDK error event: its code, an optional message and cause, and the event it wraps. Made with
 * no arguments it is a holder of four values, first to fourth.
 */
public final class Event {
    public final PlayerError code;
    public final String message;
    public final Throwable cause;
    public final Event nestedEvent;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public boolean consumed;

    public Event() {
        // All four final fields are null in this form.
        this(null, null, null, null);
    }

    public Event(PlayerError code, String message, Throwable cause, Event nestedEvent) {
        this.code = code;
        this.message = message;
        this.cause = cause;
        this.nestedEvent = nestedEvent;
    }

    /** Logs the event: its code and message. */
    public final void report() {
        // A null code or message prints as "null".
        Logger.verbose(code + ": " + message);
    }

    /**
     * Its code and message, and its cause when it has one, e.g. "HTTP_REQUEST_FAILED: timed out
     * (java.net.SocketTimeoutException: Read timed out)".
     */
    @Override
    public final String toString() {
        return code + ": " + message + (cause != null ? " (" + cause + ")" : "");
    }

    /** Marks the event as taken by the one that handles it. */
    public final void consume() {
        // Nothing in this class clears the flag, so once consumed the event stays consumed.
        this.consumed = true;
    }
}
