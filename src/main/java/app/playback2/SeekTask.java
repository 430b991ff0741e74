/*
 * Runnables that cast the owner's source to MediaPlayerDelegate and report to it. Type 0 calls
 * onReady, and type 1 calls onEnded with the position in milliseconds. Type 2 and every other type
 * change the delegate's playState, then post a numbered CallbackTask to the presenter's animation
 * task when one is set.
 */
package app.playback2;

import ad.presenter.FiveAdPresenter;
import app.webview.MediaPlayerDelegate;
import beacons.TrackInfo;
import controller.AnimationTask;
import core.CallbackTask;
import java.util.ArrayList;
import tracking.TrackEntry;

/**
 * Same delegate notifications as PlaybackTask, numbered differently. Type 2 matches PlaybackTask 4,
 * and other types match PlaybackTask 5.
 */
public final class SeekTask implements Runnable {
    public final int type;
    public final MoviePlayer owner;

    public SeekTask(MoviePlayer seekTarget,
                    int type) {
        this.type = type;
        this.owner = seekTarget;
    }

    @Override
    public final void run() {
        MoviePlayer seekTarget;
        switch (this.type) {
            case 0:
                seekTarget = this.owner;
                ((MediaPlayerDelegate) seekTarget.source).onReady();
                return;
            case 1:
                seekTarget = this.owner;
                ((MediaPlayerDelegate) seekTarget.source).onEnded(seekTarget.positionMs());
                return;
            case 2:
                seekTarget = this.owner;
                MediaPlayerDelegate mediaPlayerDelegate = (MediaPlayerDelegate) seekTarget.source;
                int position = seekTarget.positionMs();
                // Only playState 4 becomes 3 and sends code 9. Otherwise nothing is posted.
                if (mediaPlayerDelegate.playState == 4) {
                    mediaPlayerDelegate.playState = 3;
                    FiveAdPresenter adPresenter = mediaPlayerDelegate.presenter;
                    AnimationTask animationTask = adPresenter.callback;
                    if (animationTask != null) {
                        animationTask.handler.post(new CallbackTask(animationTask, position, adPresenter.playbackRatio, 9));
                    }
                }
                return;
            default:
                seekTarget = this.owner;
                MediaPlayerDelegate mediaPlayerDelegate2 = (MediaPlayerDelegate) seekTarget.source;
                int position2 = seekTarget.positionMs();
                // The flip from 3 to 4 is conditional, but the entry reset and the code 7 post run
                // for every playState.
                if (mediaPlayerDelegate2.playState == 3) {
                    mediaPlayerDelegate2.playState = 4;
                }
                FiveAdPresenter adPresenter2 = mediaPlayerDelegate2.presenter;
                // Unfinished active entries of kind 1 are deactivated, and type 2 ones also go
                // back to position 0.
                for (TrackEntry entry : (ArrayList<TrackEntry>) adPresenter2.impressionTracker.entries) {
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
                AnimationTask animationTask2 = adPresenter2.callback;
                // Skipped when the presenter has no animation task.
                if (animationTask2 != null) {
                    animationTask2.handler.post(new CallbackTask(animationTask2, position2, adPresenter2.playbackRatio, 7));
                }
                return;
        }
    }
}
