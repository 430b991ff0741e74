/*
 * Runs one PlayerCallback against the scheduler's shared state on whatever thread executes this
 * Runnable. Any Throwable the callback throws is caught and passed to scheduler.fail as a
 * CALLBACK_EXCEPTION event, so a failing callback never escapes run.
 */
package app.core;

import callbacks.PlayerCallback;
import events.Event;
import media.PlayerError;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final RequestScheduler scheduler;
    public final PlayerCallback callback;

    public CallbackTask(RequestScheduler scheduler, PlayerCallback callback, int kind) {
        this.kind = kind;
        this.scheduler = scheduler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Every kind value takes the same path: both branches call handle with the scheduler's
        // current state and send any Throwable to fail.
        switch (this.kind) {
            case 0:
                try {
                    this.callback.handle(this.scheduler.state);
                } catch (Throwable throwable) {
                    this.scheduler.fail(this.scheduler.state, new Event(PlayerError.CALLBACK_EXCEPTION, null, throwable, null));
                }
                return;
            default:
                try {
                    this.callback.handle(this.scheduler.state);
                } catch (Throwable throwable) {
                    this.scheduler.fail(this.scheduler.state, new Event(PlayerError.CALLBACK_EXCEPTION, null, throwable, null));
                }
                return;
        }
    }
}
