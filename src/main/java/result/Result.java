/*
 * Immutable outcome built only through success and failure: a success carries its value and a null
 * error, a failure an error and a null value, so check success first.
 */
package result;

import events.Event;

/** The outcome of an SDK step: a value on success, an error event on failure. */
public final class Result {
    public final boolean success;
    public final Object value;
    public final Event error;

    private Result(boolean success, Object value, Event error) {
        this.success = success;
        this.value = value;
        this.error = error;
    }

    public static Result success(Object value) {
        return new Result(true, value, null);
    }

    public static Result failure(Event error) {
        return new Result(false, null, error);
    }
}
