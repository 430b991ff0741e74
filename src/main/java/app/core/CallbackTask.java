package app.core;

import callback.PlayerCallback;
import common.PlayerError;
import event.Event;

/**
 * Runs the given callback against the scheduler's current request. Both kinds do the same thing,
 * and any Throwable from the callback fails that request instead of escaping run().
 */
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
        switch (this.kind) {
            case 0:
                try {
                    this.callback.onLoadNewData(this.scheduler.request);
                } catch (Throwable throwable) {
                    this.scheduler.fail(this.scheduler.request, new Event(PlayerError.CALLBACK_EXCEPTION, null, throwable, null));
                }
                return;
            default:
                try {
                    this.callback.onLoadNewData(this.scheduler.request);
                } catch (Throwable throwable) {
                    this.scheduler.fail(this.scheduler.request, new Event(PlayerError.CALLBACK_EXCEPTION, null, throwable, null));
                }
                return;
        }
    }
}
