/*
 * Handles a PlayerCallback by posting a PlaybackCallback of kind 2 to the MoviePlayer that the
 * QueueRunner listens for.
 */
package tasks;

import app.playback2.MoviePlayer;
import app.playback2.PlaybackCallback;
import callbacks.PlayerCallback;
import rendering.QueueRunner;

/** Work on a player's video side, by kind. Kind 21: its decoder shows frames, so the player goes on as started. */
public final class ContainerTask implements PlayerCallback {
    public final QueueRunner layout;
    public final int kind;

    public ContainerTask(QueueRunner layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public final void handle(Object session) {
        // The player is looked up from layout when the callback runs, not when the task is built.
        MoviePlayer player = layout.listener;
        // Posting, rather than calling, lets the player run the kind 2 callback on its own
        // schedule.
        player.postCallback(new PlaybackCallback(player, 2));
    }
}
