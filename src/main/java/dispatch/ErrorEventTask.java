/*
 * A runnable that reports a playback error to the app.
 */
package dispatch;

import controller.AnimationTask;
import events.Event;

/** Sends an error as an event of the given type (4) at the position where it happened. */
public final class ErrorEventTask implements Runnable {
    public final AnimationTask callback;
    public final Event error;
    public final int positionMs;
    public final int type;

    public ErrorEventTask(AnimationTask callback, Event error, int positionMs, int type) {
        this.callback = callback;
        this.error = error;
        this.positionMs = positionMs;
        this.type = type;
    }

    @Override
    public final void run() {
        // The ratio is always 0 for an error; the position is the int saved at construction,
        // widened to long.
        callback.sendEvent(type, positionMs, 0.0, error, null);
    }
}
