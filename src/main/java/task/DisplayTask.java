/*
 * Runs as a Runnable that switches the presenter's current player to fullscreen.
 */
package task;

import ad.presenter.FiveAdPresenter;
import app.webview.AdPlayer;

/** Shows the presenter's player in fullscreen, after it started playing on its own. */
public final class DisplayTask implements Runnable {
    public final FiveAdPresenter presenter;

    public DisplayTask(FiveAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        AdPlayer player = presenter.player;
        // With no player on the presenter, the task does nothing.
        if (player != null) {
            player.fullscreen = true;
        }
    }
}
