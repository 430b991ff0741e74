/*
 * Tracks whether the app is in the foreground, and pauses the presenter's player whenever the app
 * goes to the background.
 */
package controller;

import ad.presenter.FiveAdPresenter;
import app.webview.AdPlayer;

/** Follows whether the app is in the foreground; the presenter's player pauses when it leaves. */
public final class LifecycleListener {
    public final FiveAdPresenter presenter;
    public volatile boolean foreground;

    public LifecycleListener(FiveAdPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onForeground() {
        foreground = true;
    }

    public final void onBackground() {
        foreground = false;
        // Read once into a local, so a player cleared meanwhile is not dereferenced; coming back
        // to the foreground does not resume playback here.
        AdPlayer player = presenter.player;
        if (player != null) {
            player.pausePlayback();
        }
    }
}
