package app.webview;

import ad.presenter.FiveAdPresenter;
import app.playback2.PlaybackTarget;

/**
 * Where a player's notifications reach the presenter, on the main thread. playState: 1 loading, 2
 * waiting, 3 playing, 4 paused, 5 done.
 */
public final class MediaPlayerDelegate implements PlaybackTarget {
    public final FiveAdPresenter presenter;
    public int playState = 1;

    public MediaPlayerDelegate(FiveAdPresenter presenter) {
        this.presenter = presenter;
    }

    /** The movie can play: a delegate still loading or waiting is paused at its start. */
    public final void onReady() {
        if (playState == 1 || playState == 2) {
            playState = 4;
        }
    }

    /** The movie has played to its end at positionMs. */
    public final void onProgress(int positionMs) {
        playState = 5;
    }
}
