/*
 * A runnable that replays a saved play state to the app.
 */
package core;

import controller.AnimationTask;

/** Sends the play state that was saved: pause (1) when paused, start (5) otherwise. */
public final class StateTask implements Runnable {
    public final AnimationTask callback;
    public final boolean paused;
    /**
     * Stored as an int and widened to long when it reaches sendEvent.
     */
    public final int positionMs;
    public final double ratio;

    public StateTask(AnimationTask callback, boolean paused, int positionMs, double ratio) {
        this.callback = callback;
        this.paused = paused;
        this.positionMs = positionMs;
        this.ratio = ratio;
    }

    @Override
    public final void run() {
        // For example, paused at 1500 sends event 1 at 1500 ms, and unpaused sends event 5 at the
        // same position.
        callback.sendEvent(paused ? 1 : 5, positionMs, ratio, null, null);
    }
}
