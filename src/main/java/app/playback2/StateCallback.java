/*
 * Callback run on playerHandler with the PlaybackSession, doing one of three steps. Type 0 is the
 * same readiness check as PlaybackCallback type 0. Type 1, posted by start(), moves waiting state
 * 12 to 11 and arms a stall watch, or moves state 5 to 6; both cases post PlaybackTask 4. Type 2,
 * posted by PlaybackCallback's sink step, moves state 8 to 9. It then starts a new TimeAnimator
 * that drives the frame ticker from the session position, and resumes rendering.
 */
package app.playback2;

import android.animation.TimeAnimator;
import android.os.Handler;
import android.os.SystemClock;
import androidx.activity.result.KindPair;
import app.core.FrameTicker;
import app.core.PlaybackSession;
import app.webview.ViewStateRunnable;
import callbacks.PlayerCallback;
import events.Event;
import media.PlayerError;
import views.PlayerViews;

public final class StateCallback implements PlayerCallback {
    public final int type;
    public final MoviePlayer owner;

    public StateCallback(MoviePlayer moviePlayer,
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
                // Same as PlaybackCallback type 0, except that each branch returns at once.
                if (moviePlayer.state != 13 && moviePlayer.isReadyAt(playbackSession.positionUs + moviePlayer.timeoutUs)) {
                    if (moviePlayer.stallToken != null) {
                        moviePlayer.playerHandler.removeCallbacksAndMessages(moviePlayer.stallToken);
                        moviePlayer.stallToken = null;
                    }
                    PlayerViews playerViews = moviePlayer.surfaceController;
                    if (moviePlayer.state == 11) {
                        moviePlayer.state = 6;
                        moviePlayer.viewHolder.reset();
                        ((Handler) playerViews.handler).post(new ViewStateRunnable(playerViews, 6));
                        moviePlayer.mainHandler.post(new PlaybackTask(moviePlayer, 3));
                        return;
                    } else if (moviePlayer.state == 12) {
                        moviePlayer.state = 5;
                        ((Handler) playerViews.handler).post(new ViewStateRunnable(playerViews, 6));
                        moviePlayer.mainHandler.post(new PlaybackTask(moviePlayer, 3));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                moviePlayer = this.owner;
                if (moviePlayer.state == 12) {
                    // Moving from 12 to 11 puts the player in the state that the readiness check
                    // later moves to 6.
                    moviePlayer.state = 11;
                    KindPair stallConfig = moviePlayer.stallConfig;
                    // Arming needs a config with a first value and no watch already armed.
                    // Otherwise only the delegate is notified.
                    if (!(stallConfig == null || ((Long) stallConfig.first) == null || moviePlayer.stallToken != null)) {
                        moviePlayer.stallToken = new Object();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // stallConfig.first is a limit in milliseconds added to uptime. For
                        // example, 3000 at uptime 10_000 gives a deadline of 13_000.
                        moviePlayer.stallDeadline = ((Long) stallConfig.first).longValue() + uptimeMillis;
                        // The token was just set, so this runs the first check inline. It reports
                        // a timeout only if the limit has already passed, as with a negative
                        // value. Otherwise it schedules PlaybackTask 6 on playerHandler 500 ms
                        // later.
                        if (moviePlayer.stallToken != null) {
                            if (SystemClock.uptimeMillis() > moviePlayer.stallDeadline) {
                                moviePlayer.notifyError(new Event(PlayerError.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_STALL_TIMEOUT, null, null, null));
                            } else {
                                moviePlayer.playerHandler.postAtTime(new PlaybackTask(moviePlayer, 6), moviePlayer.stallToken, SystemClock.uptimeMillis() + 500L);
                            }
                        }
                    }
                    moviePlayer.mainHandler.post(new PlaybackTask(moviePlayer, 4));
                    return;
                } else if (moviePlayer.state == 5) {
                    // From 5 the view holder is reset and no stall watch is armed.
                    moviePlayer.state = 6;
                    moviePlayer.viewHolder.reset();
                    moviePlayer.mainHandler.post(new PlaybackTask(moviePlayer, 4));
                    return;
                } else {
                    moviePlayer.logger.getClass();
                    return;
                }
            default:
                PlaybackSession playbackSession3 = (PlaybackSession) obj;
                moviePlayer = this.owner;
                // Only state 8 starts the ticker. The ticker's base time is the session position,
                // with no elapsed time and a first frame pending.
                if (moviePlayer.state == 8) {
                    moviePlayer.state = 9;
                    long positionUs = playbackSession3.positionUs;
                    FrameTicker frameTicker = moviePlayer.timer;
                    frameTicker.baseTimeUs = positionUs;
                    frameTicker.elapsedUs = 0L;
                    frameTicker.firstFrame = true;
                    // A new TimeAnimator is created on each start, with the ticker as its time
                    // listener.
                    TimeAnimator timeAnimator = new TimeAnimator();
                    frameTicker.animator = timeAnimator;
                    timeAnimator.setTimeListener(frameTicker);
                    frameTicker.animator.start();
                    moviePlayer.surfaceController.resumeRendering();
                    return;
                }
                moviePlayer.logger.getClass();
                return;
        }
    }
}
