/*
 * Runnables that report player events to the MediaPlayerDelegate behind the owner's source, which
 * each branch casts to that type. Types 0 and 1 call onReady and onEnded. Types 2 to 5 adjust the
 * delegate's playState or impression entries. When the presenter has an animation task, they then
 * post it a numbered CallbackTask with the position in ms and the playback ratio. Type 6, handled
 * by the default branch, is the stall check. The player posts it to playerHandler tagged with
 * stallToken, and it repeats every 500 ms until the stall deadline passes.
 */
package app.playback2;

import ad.presenter.FiveAdPresenter;
import android.os.SystemClock;
import app.webview.MediaPlayerDelegate;
import beacons.TrackInfo;
import controller.AnimationTask;
import core.CallbackTask;
import events.Event;
import java.util.ArrayList;
import media.PlayerError;
import tracking.TrackEntry;

public final class PlaybackTask implements Runnable {
    public final int type;
    public final MoviePlayer owner;

    public PlaybackTask(MoviePlayer moviePlayer,
                        int type) {
        this.type = type;
        this.owner = moviePlayer;
    }

    @Override
    public final void run() {
        MoviePlayer moviePlayer;
        switch (this.type) {
            case 0:
                moviePlayer = this.owner;
                ((MediaPlayerDelegate) moviePlayer.source).onReady();
                return;
            case 1:
                moviePlayer = this.owner;
                ((MediaPlayerDelegate) moviePlayer.source).onEnded(moviePlayer.positionMs());
                return;
            case 2:
                moviePlayer = this.owner;
                MediaPlayerDelegate mediaPlayerDelegate = (MediaPlayerDelegate) moviePlayer.source;
                int position = moviePlayer.positionMs();
                FiveAdPresenter adPresenter = mediaPlayerDelegate.presenter;
                // Every unfinished entry of kind 1 that is active is deactivated. Entries of type
                // 2 also get their position set back to 0.
                for (TrackEntry entry : (ArrayList<TrackEntry>) adPresenter.impressionTracker.entries) {
                    if (!entry.finished) {
                        TrackInfo trackInfo = entry.info;
                        if (trackInfo.kind == 1 && entry.active) {
                            if (trackInfo.type == 2) {
                                entry.position = 0L;
                            }
                            entry.active = false;
                        }
                    }
                }
                AnimationTask animationTask = adPresenter.callback;
                if (animationTask != null) {
                    // Skipped when the presenter has no callback. The position was read before, in
                    // milliseconds.
                    animationTask.handler.post(new CallbackTask(animationTask, position, adPresenter.playbackRatio, 8));
                }
                return;
            case 3:
                moviePlayer = this.owner;
                MediaPlayerDelegate mediaPlayerDelegate2 = (MediaPlayerDelegate) moviePlayer.source;
                int position2 = moviePlayer.positionMs();
                FiveAdPresenter adPresenter2 = mediaPlayerDelegate2.presenter;
                animationTask = adPresenter2.callback;
                if (animationTask != null) {
                    animationTask.handler.post(new CallbackTask(animationTask, position2, adPresenter2.playbackRatio, 5));
                }
                return;
            case 4:
                moviePlayer = this.owner;
                MediaPlayerDelegate mediaPlayerDelegate3 = (MediaPlayerDelegate) moviePlayer.source;
                int position3 = moviePlayer.positionMs();
                // Only a playState of 4 turns into 3 and sends code 9. Any other playState makes
                // this a no-op.
                if (mediaPlayerDelegate3.playState == 4) {
                    mediaPlayerDelegate3.playState = 3;
                    FiveAdPresenter adPresenter3 = mediaPlayerDelegate3.presenter;
                    animationTask = adPresenter3.callback;
                    if (animationTask != null) {
                        animationTask.handler.post(new CallbackTask(animationTask, position3, adPresenter3.playbackRatio, 9));
                    }
                }
                return;
            case 5:
                moviePlayer = this.owner;
                MediaPlayerDelegate mediaPlayerDelegate5 = (MediaPlayerDelegate) moviePlayer.source;
                int position5 = moviePlayer.positionMs();
                // The playState flip is conditional, but the entry reset and the code 7 post below
                // happen whatever the playState was.
                if (mediaPlayerDelegate5.playState == 3) {
                    mediaPlayerDelegate5.playState = 4;
                }
                FiveAdPresenter adPresenter5 = mediaPlayerDelegate5.presenter;
                for (TrackEntry entry3 : (ArrayList<TrackEntry>) adPresenter5.impressionTracker.entries) {
                    if (!entry3.finished) {
                        TrackInfo trackInfo3 = entry3.info;
                        if (trackInfo3.kind == 1 && entry3.active) {
                            if (trackInfo3.type == 2) {
                                entry3.position = 0L;
                            }
                            entry3.active = false;
                        }
                    }
                }
                AnimationTask animationTask3 = adPresenter5.callback;
                if (animationTask3 != null) {
                    animationTask3.handler.post(new CallbackTask(animationTask3, position5, adPresenter5.playbackRatio, 7));
                }
                return;
            default:
                moviePlayer = this.owner;
                // A null token means the watch was disarmed, so the chain stops without
                // rescheduling.
                if (moviePlayer.stallToken != null) {
                    // Example: with a stall limit of 3000 ms armed at uptime 10_000, the deadline
                    // is 13_000. Checks run about every 500 ms, and the first one after 13_000
                    // reports the timeout and does not reschedule.
                    if (SystemClock.uptimeMillis() > moviePlayer.stallDeadline) {
                        moviePlayer.notifyError(new Event(PlayerError.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_STALL_TIMEOUT, null, null, null));
                    } else {
                        // Tagged with stallToken, so disarming removes this next check along with
                        // any others.
                        moviePlayer.playerHandler.postAtTime(new PlaybackTask(moviePlayer, 6), moviePlayer.stallToken, SystemClock.uptimeMillis() + 500L);
                    }
                }
                return;
        }
    }
}
