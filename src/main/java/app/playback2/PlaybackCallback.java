/*
 * Callback run by CallbackRunnable on playerHandler, with the PlaybackSession as its argument; the
 * type picks one of three steps. Type 0 checks whether data reaches timeoutUs past the current
 * position. If it does, the step cancels any stall watch and moves from waiting state 11 or 12 to
 * 6 or 5, notifying the views and the delegate. Type 1, posted by releaseSource, resets the
 * session, sink, decoder, scheduler, buffers and render queue, sets state 1 and then calls reset()
 * to prepare again. Any other type reacts to states 4 and 7: state 4 resets the decoder and
 * reports readiness, and state 7 moves to 8 and advances the sink.
 */
package app.playback2;

import android.os.Handler;
import app.core.CallbackTask;
import app.core.FrameTicker;
import app.core.PlaybackSession;
import app.core.RequestScheduler;
import app.core.VideoDecoder;
import app.webview.ViewStateRunnable;
import buffering.BufferTracker;
import buffering.SourceHolder;
import callbacks.PlayerCallback;
import events.Event;
import media.PlayerError;
import rendering.QueueState;
import tasks.ScheduledTask;
import ui.WebUtils;
import views.PlayerViews;

public final class PlaybackCallback implements PlayerCallback {
    public final int type;
    public final MoviePlayer owner;

    public PlaybackCallback(MoviePlayer moviePlayer,
                            int type) {
        this.type = type;
        this.owner = moviePlayer;
    }

    @Override
    public final void handle(Object obj) {
        MoviePlayer moviePlayer;
        switch (this.type) {
            case 0:
                PlaybackSession playbackSession = (PlaybackSession) obj;
                moviePlayer = this.owner;
                // State 13 is excluded. isReadyAt also pulls more data even when it returns false.
                if (moviePlayer.state != 13 && moviePlayer.isReadyAt(playbackSession.positionUs + moviePlayer.timeoutUs)) {
                    // Enough data is ahead, so pending stall checks tagged with the token are
                    // removed and the watch is disarmed.
                    if (moviePlayer.stallToken != null) {
                        moviePlayer.playerHandler.removeCallbacksAndMessages(moviePlayer.stallToken);
                        moviePlayer.stallToken = null;
                    }
                    PlayerViews playerViews = moviePlayer.surfaceController;
                    // From 11 the player moves to 6 and resets the view holder; from 12 it moves
                    // to 5 without that reset. Both post view state 6 and PlaybackTask 3, and any
                    // other state changes nothing.
                    if (moviePlayer.state == 11) {
                        moviePlayer.state = 6;
                        moviePlayer.viewHolder.reset();
                        ((Handler) playerViews.handler).post(new ViewStateRunnable(playerViews, 6));
                        moviePlayer.mainHandler.post(new PlaybackTask(moviePlayer, 3));
                    } else if (moviePlayer.state == 12) {
                        moviePlayer.state = 5;
                        ((Handler) playerViews.handler).post(new ViewStateRunnable(playerViews, 6));
                        moviePlayer.mainHandler.post(new PlaybackTask(moviePlayer, 3));
                    }
                }
                return;
            case 1:
                PlaybackSession playbackSession2 = (PlaybackSession) obj;
                moviePlayer = this.owner;
                moviePlayer.logger.getClass();
                try {
                    // Position goes back to 0, so the next decoder start or sink seek uses 0.
                    playbackSession2.positionUs = 0L;
                    // A null token removes every pending callback and message on playerHandler,
                    // including queued callbacks and stall checks. stallToken itself is left as it
                    // is.
                    moviePlayer.playerHandler.removeCallbacksAndMessages(null);
                    moviePlayer.state = 1;
                    moviePlayer.timer.stop();
                    SourceHolder sourceHolder = moviePlayer.sink;
                    // For sink state indices 2 through 7, the track info is closed and dropped and
                    // the sink is set back to state 1. Other indices skip this.
                    switch (WebUtils.toIndex(sourceHolder.state)) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            playbackSession2.trackInfo.close();
                            playbackSession2.trackInfo = null;
                            sourceHolder.state = 1;
                            break;
                        default:
                            break;
                    }
                    moviePlayer.renderer.getClass();
                    VideoDecoder videoDecoder = playbackSession2.decoder;
                    if (videoDecoder != null) {
                        videoDecoder.reset();
                        // Clearing the decoder here is why the other paths check it for null.
                        playbackSession2.decoder = null;
                    }
                    RequestScheduler requestScheduler = moviePlayer.scheduler;
                    Handler handler = requestScheduler.handler;
                    if (handler != null) {
                        // The old scheduler handler gets ScheduledTask 24 ahead of its queued
                        // work. A post that throws IllegalStateException is ignored so teardown
                        // continues.
                        ScheduledTask scheduledTask = new ScheduledTask(requestScheduler, 24);
                        try {
                            handler.postAtFrontOfQueue(new CallbackTask(requestScheduler, scheduledTask, 1));
                        } catch (IllegalStateException e) {
                            // ignored
                        }
                    }
                    // The buffer tracker and render queue go back to the same empty, zero-position
                    // values the constructor gives the queue.
                    BufferTracker bufferTracker = moviePlayer.bufferQueue;
                    bufferTracker.pending.clear();
                    bufferTracker.ready.clear();
                    bufferTracker.flushed = false;
                    bufferTracker.position = 0L;
                    QueueState queueState = moviePlayer.renderQueue;
                    queueState.queued.clear();
                    queueState.inFlight.clear();
                    queueState.timestampUs = 0L;
                    queueState.durationUs = 0L;
                    queueState.ended = false;
                    queueState.offsetUs = 0L;
                } catch (Throwable e2) {
                    moviePlayer.notifyError(new Event(PlayerError.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_RELEASE_FAILED, null, e2, null));
                }
                // Runs even after a failure. notifyError posts at the front, so the error is
                // handled before this prepare. If the failure came before state was set to 1, the
                // prepare finds another state and does nothing.
                moviePlayer.reset();
                return;
            default:
                PlaybackSession playbackSession3 = (PlaybackSession) obj;
                moviePlayer = this.owner;
                // From 4 the decoder is reset and the player moves to 5. The views get state 3,
                // and the delegate's onReady is posted through PlaybackTask 0.
                if (moviePlayer.state == 4) {
                    moviePlayer.renderer.getClass();
                    VideoDecoder videoDecoder2 = playbackSession3.decoder;
                    if (videoDecoder2 != null) {
                        videoDecoder2.reset();
                    }
                    moviePlayer.state = 5;
                    PlayerViews playerViews2 = moviePlayer.surfaceController;
                    ((Handler) playerViews2.handler).post(new ViewStateRunnable(playerViews2, 3));
                    moviePlayer.mainHandler.post(new PlaybackTask(moviePlayer, 0));
                } else if (moviePlayer.state == 7) {
                    // From 7 the player moves to 8 and the sink advances by its own state index. A
                    // StateCallback type 2 posted below later finds state 8 and starts the frame
                    // ticker.
                    moviePlayer.state = 8;
                    SourceHolder sourceHolder2 = moviePlayer.sink;
                    MoviePlayer sinkOwner = sourceHolder2.owner;
                    switch (WebUtils.toIndex(sourceHolder2.state)) {
                        case 0:
                            // Index 0 moves the sink to state 2 and posts StateCallback 2. Index 6
                            // does the same with sink state 8.
                            sourceHolder2.state = 2;
                            sinkOwner.getClass();
                            sinkOwner.postCallback(new StateCallback(sinkOwner, 2));
                            break;
                        case 2:
                            // Index 2 seeks the buffers to the session position, restarts the
                            // ticker from it with a first frame pending, and opens the track info.
                            sourceHolder2.state = 4;
                            BufferTracker bufferTracker2 = playbackSession3.buffers;
                            long positionUs = playbackSession3.positionUs;
                            bufferTracker2.seek(positionUs);
                            FrameTicker frameTicker = sinkOwner.timer;
                            frameTicker.stopped = false;
                            frameTicker.baseTimeUs = positionUs;
                            frameTicker.elapsedUs = 0L;
                            frameTicker.firstFrame = true;
                            playbackSession3.trackInfo.open();
                            break;
                        case 6:
                            sourceHolder2.state = 8;
                            sinkOwner.getClass();
                            sinkOwner.postCallback(new StateCallback(sinkOwner, 2));
                            break;
                        default:
                            break;
                    }
                } else {
                    moviePlayer.logger.getClass();
                }
                return;
        }
    }
}
