/*
 * Binds a movie player's video side to a looper: the handler is created on the given looper, so
 * anything posted to it runs on that looper's thread; it also keeps the session that PostTask
 * hands to its callback, and the player.
 */
package rendering;

import android.os.Handler;
import android.os.Looper;

import app.core.PlaybackSession;
import app.playback2.MoviePlayer;

/** The video side of a movie player: its decoder posts to handler and reports to listener. */
public final class QueueRunner {
    public final Handler handler;
    public final PlaybackSession pipeline;
    public final MoviePlayer listener;

    public QueueRunner(Looper looper, PlaybackSession pipeline, MoviePlayer listener) {
        this.handler = new Handler(looper);
        this.pipeline = pipeline;
        this.listener = listener;
    }
}
