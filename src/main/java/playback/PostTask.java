/*
 * Runnable that hands the video side's PlaybackSession to the stored callback when run, so the
 * callback runs on whichever thread runs this task.
 */
package playback;

import callbacks.PlayerCallback;
import rendering.QueueRunner;

/** Runs a task on a player's video side with its session; kind 0 is the only kind. */
public final class PostTask implements Runnable {
    public final int kind;
    public final QueueRunner layout;
    public final PlayerCallback task;

    public PostTask(int kind, QueueRunner layout, PlayerCallback task) {
        this.kind = kind;
        this.layout = layout;
        this.task = task;
    }

    @Override
    public final void run() {
        task.handle(layout.pipeline);
    }
}
