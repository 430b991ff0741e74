package events;

import media.PlayerError;

/** An SDK error event: its code, an optional message and cause, and the event it wraps. */
public final class Event {
    public final PlayerError code;
    public final String message;
    public final Throwable cause;
    public final Event nestedEvent;

    public Event(PlayerError code, String message, Throwable cause, Event nestedEvent) {
        this.code = code;
        this.message = message;
        this.cause = cause;
        this.nestedEvent = nestedEvent;
    }
}
