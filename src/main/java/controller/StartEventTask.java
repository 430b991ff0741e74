/*
 * A runnable that reports the start of playback through its callback.
 */
package controller;

/** Sends the start event (5) of a play; kind 0 is the only kind. */
public final class StartEventTask implements Runnable {
    public final AnimationTask callback;
    public final int kind;

    public StartEventTask(AnimationTask callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Always reports position 0 and ratio 0, with no error or extras.
        callback.sendEvent(5, 0, 0.0, null, null);
    }
}
