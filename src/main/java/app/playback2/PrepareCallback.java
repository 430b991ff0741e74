/*
 * Callback run on playerHandler with two steps. Type 0, posted by reset(), prepares the player.
 * Only from state 1, it moves to 2, gives the request scheduler a fresh RequestState and a new
 * Handler, and starts it with a Dispatch; failures are reported as a prepare error. Any other
 * type, posted by pause() as 1, halts active playback. Indices 5 to 8 of WebUtils.toIndex(state)
 * move to state 5 and tear down output, while index 10 moves to 12 and disarms the stall watch.
 */
package app.playback2;

import android.os.Handler;
import app.core.CallbackTask;
import app.core.PlaybackSession;
import app.core.RequestScheduler;
import app.core.RequestState;
import app.core.VideoDecoder;
import callbacks.PlayerCallback;
import debug.StateNames;
import dispatch.Dispatch;
import events.Event;
import java.util.ArrayDeque;
import media.PlayerError;
import tasks.ScheduledTask;
import ui.WebUtils;

public final class PrepareCallback implements PlayerCallback {
    public final int type;
    public final MoviePlayer owner;

    public PrepareCallback(MoviePlayer moviePlayer,
                           int type) {
        this.type = type;
        this.owner = moviePlayer;
    }

    @Override
    public final void handle(Object obj) {
        MoviePlayer moviePlayer;
        switch (this.type) {
            case 0:
                moviePlayer = this.owner;
                int state = moviePlayer.state;
                RequestScheduler requestScheduler = moviePlayer.scheduler;
                // Any state but 1 ignores the call, so a second reset before release does nothing.
                if (state != 1) {
                    StateNames.describe(state);
                    moviePlayer.logger.getClass();
                    return;
                }
                moviePlayer.state = 2;
                try {
                    Handler handler = requestScheduler.handler;
                    if (handler != null) {
                        // The previous handler, if any, receives ScheduledTask 24 at the front of
                        // its queue before the field is replaced, as in the release path.
                        ScheduledTask scheduledTask = new ScheduledTask(requestScheduler, 24);
                        try {
                            handler.postAtFrontOfQueue(new CallbackTask(requestScheduler, scheduledTask, 1));
                        } catch (IllegalStateException e) {
                            // ignored
                        }
                    }
                    // Status 1 keeps isReadyAt from pulling from this state until it becomes 2.
                    RequestState requestState = new RequestState();
                    requestState.status = 1;
                    requestState.pendingLock = new Object();
                    requestState.pending = new ArrayDeque<>();
                    requestState.lock = new Object();
                    requestState.queue = new ArrayDeque<>();
                    requestScheduler.state = requestState;
                    // The new handler runs on the scheduler's own looper, and Dispatch 17 is its
                    // first task.
                    handler = new Handler(requestScheduler.looper);
                    requestScheduler.handler = handler;
                    Dispatch dispatch = new Dispatch(requestScheduler, 17);
                    try {
                        handler.post(new CallbackTask(requestScheduler, dispatch, 0));
                    } catch (IllegalStateException e2) {
                        // ignored
                    }
                } catch (Throwable e3) {
                    moviePlayer.notifyError(new Event(PlayerError.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_PREPARE_FAILED, null, e3, null));
                }
                return;
            default:
                PlaybackSession playbackSession2 = (PlaybackSession) obj;
                moviePlayer = this.owner;
                int stageOf = WebUtils.toIndex(moviePlayer.state);
                Handler handler2 = moviePlayer.mainHandler;
                // Indices 5 to 8 and index 10 all post PlaybackTask 5 to the main handler first.
                // Every other index is left alone.
                if (stageOf != 5 && stageOf != 6 && stageOf != 7 && stageOf != 8) {
                    if (stageOf == 10) {
                        handler2.post(new PlaybackTask(moviePlayer, 5));
                        // Index 10 only changes state and disarms the stall watch. Output is not
                        // torn down.
                        moviePlayer.state = 12;
                        if (moviePlayer.stallToken != null) {
                            moviePlayer.playerHandler.removeCallbacksAndMessages(moviePlayer.stallToken);
                            moviePlayer.stallToken = null;
                        }
                    }
                    return;
                }
                handler2.post(new PlaybackTask(moviePlayer, 5));
                moviePlayer.state = 5;
                // These indices stop the ticker, pause rendering, release the sink and reset the
                // decoder, which may be null after release.
                moviePlayer.timer.stop();
                moviePlayer.surfaceController.pauseRendering();
                moviePlayer.sink.release(playbackSession2);
                moviePlayer.renderer.getClass();
                VideoDecoder videoDecoder = playbackSession2.decoder;
                if (videoDecoder != null) {
                    videoDecoder.reset();
                }
                return;
        }
    }
}
