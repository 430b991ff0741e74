/*
 * Runs one PlayerCallback against its owner's PlaybackSession and turns any Throwable it throws
 * into an uncaught-exception error event on that owner. MoviePlayer.postCallback creates it with
 * type 0 and notifyError with type 1. Both types take the same path.
 */
package app.playback2;

import callbacks.PlayerCallback;
import events.Event;
import media.PlayerError;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final MoviePlayer owner;
    public final PlayerCallback callback;

    public CallbackRunnable(MoviePlayer moviePlayer,
                            PlayerCallback playerCallback,
                            int type) {
        this.type = type;
        this.owner = moviePlayer;
        this.callback = playerCallback;
    }

    @Override
    public final void run() {
        MoviePlayer moviePlayer;
        switch (this.type) {
            case 0:
                moviePlayer = this.owner;
                try {
                    // Catching Throwable keeps a failing callback from escaping into the looper.
                    // The failure is reported through notifyError, which posts at the front of
                    // playerHandler's queue.
                    this.callback.handle(moviePlayer.context);
                } catch (Throwable e) {
                    moviePlayer.notifyError(new Event(PlayerError.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_UNCAUGHT_EXCEPTION, null, e, null));
                }
                return;
            default:
                moviePlayer = this.owner;
                try {
                    this.callback.handle(moviePlayer.context);
                } catch (Throwable e) {
                    moviePlayer.notifyError(new Event(PlayerError.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_UNCAUGHT_EXCEPTION, null, e, null));
                }
                return;
        }
    }
}
