/*
 * Keeps the movie's play state as an int and reacts to controller reports by reading the
 * presenter's current player view. onReady only moves states 1 and 2 to paused. refresh always
 * sets paused and starts the movie again when the view is marked playing. onEnded clears that
 * mark.
 */
package app.webview;

import ad.presenter.FiveAdPresenter;

import app.playback2.PlaybackTarget;

/**
 * What a movie player reports to: the presenter that shows the movie, and the play state, 1 before
 * the first ready, 2 stopped, 3 playing, 4 paused, 5 failed.
 */
public final class MediaPlayerDelegate implements PlaybackTarget {
    public final FiveAdPresenter presenter;
    public int playState = 1;

    public MediaPlayerDelegate(FiveAdPresenter presenter) {
        this.presenter = presenter;
    }

    /** A movie player has its first frame: a movie not yet ready or stopped stands paused. */
    public final void onReady() {
        if (playState == 1 || playState == 2) {
            playState = 4;
        }
    }

    /** Ready after loading or seeking, the movie stands paused; it plays on if its view was asked to play. */
    public final void refresh() {
        playState = 4;
        AdPlayer view = presenter.player;
        // A null player view means no view is attached, so nothing is started.
        if (view != null && view.playing) {
            view.movie.start();
        }
    }

    /** The movie ended (at the position, which its controller keeps): its view no longer plays. */
    public final void onEnded(int position) {
        AdPlayer view = presenter.player;
        if (view != null) {
            view.playing = false;
        }
    }
}
