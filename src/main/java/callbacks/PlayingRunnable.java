/*
 * Carries a play-when-ready value to the controller's state when the runnable runs on its thread.
 */
package callbacks;

import app.player.PlayerController;

/** A call posted to the player controller; kind 3 (the one used) hands the play-when-ready flag to its state. */
public final class PlayingRunnable implements Runnable {
    public final int kind;
    public final PlayerController owner;
    public final boolean value;

    public PlayingRunnable(int kind, PlayerController owner, boolean value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind is not checked, so every instance sets play-when-ready.
        this.owner.state.setPlayWhenReady(this.value);
    }
}
