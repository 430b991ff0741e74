/*
 * A runnable that starts whichever player the presenter holds at the moment it runs, not at the
 * moment it is built.
 */
package ad.presenter;

import app.webview.AdPlayer;
import controller.AnimationTask;
import model.LoadedAd;

/** Starts the presenter's player, off the main thread. */
public final class PlayTask implements Runnable {
    public final FiveAdPresenter presenter;

    public PlayTask(FiveAdPresenter presenter, AnimationTask callback, LoadedAd ad, int positionMs, double ratio) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        AdPlayer player = presenter.player;
        // With no player set, the task does nothing.
        if (player != null) {
            player.play();
        }
    }
}
