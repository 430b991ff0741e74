/*
 * A runnable that reports one playback event with a position and ratio saved at construction.
 */
package core;

import controller.AnimationTask;

/** Sends an event of the given type with the position and ratio played. */
public final class CallbackTask implements Runnable {
    public final AnimationTask callback;
    public final long positionMs;
    public final double ratio;
    /**
     * Passed to sendEvent unchanged as the event code, for example 1 for pause or 5 for start.
     */
    public final int type;

    public CallbackTask(AnimationTask callback, long positionMs, double ratio, int type) {
        this.callback = callback;
        this.positionMs = positionMs;
        this.ratio = ratio;
        this.type = type;
    }

    @Override
    public final void run() {
        callback.sendEvent(type, positionMs, ratio, null, null);
    }
}
