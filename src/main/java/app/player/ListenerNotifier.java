/*
 * Runs on the controller's main-looper handler and turns one notification code into calls on the
 * MediaPlayerDelegate behind the controller's player. Codes 0 and 3 deactivate impression entries
 * that are still running. Codes 1 and 3 move the delegate's playState between 4 and 3. Codes 0, 2
 * and 3, and code 1 when it changes playState, pass a callback code, the position and
 * playbackRatio to the presenter's callback dispatcher. Any other code calls onEnded. The codes
 * come from buffering (0), start (1), ready (2), pause and release (3), and ending (4).
 */
package app.player;

import app.webview.MediaPlayerDelegate;

import core.CallbackTask;
import controller.AnimationTask;

import tracking.TrackEntry;

import ad.presenter.FiveAdPresenter;

import beacons.TrackInfo;

public final class ListenerNotifier implements Runnable {
    public final int kind;
    public final PlayerController controller;
    /**
     * Captured when the task is built, so the index reflects the moment of the transition, not the
     * moment the task runs.
     */
    public final int position;

    public ListenerNotifier(PlayerController controller, int position, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        int position = this.position;
        PlayerController controller = this.controller;
        switch (kind) {
            case 0: {
                FiveAdPresenter session = ((MediaPlayerDelegate) controller.player).presenter;
                // stop entries that are still running
                for (TrackEntry entry : session.impressionTracker.entries) {
                    if (!entry.finished) {
                        TrackInfo trackState = entry.info;
                        if (trackState.kind != 1 || !entry.active) {
                            continue;
                        }
                        if (trackState.type == 2) {
                            entry.position = 0L;
                        }
                        entry.active = false;
                    }
                }
                // Nothing is dispatched when no callback is set. Code 0 maps to callback code 8,
                // with playbackRatio passed as the duration.
                AnimationTask dispatcher = session.callback;
                if (dispatcher != null) {
                    double duration = session.playbackRatio;
                    dispatcher.handler.post(new CallbackTask(dispatcher, position, duration, 8));
                }
                return;
            }
            case 1: {
                MediaPlayerDelegate delegate = (MediaPlayerDelegate) controller.player;
                // Only a delegate in playState 4 moves to 3 and reports callback code 9, so a
                // second code 1 while playState is already 3 reports nothing.
                if (delegate.playState == 4) {
                    delegate.playState = 3;
                    FiveAdPresenter session = delegate.presenter;
                    AnimationTask dispatcher = session.callback;
                    if (dispatcher != null) {
                        double duration = session.playbackRatio;
                        dispatcher.handler.post(new CallbackTask(dispatcher, position, duration, 9));
                    }
                }
                return;
            }
            case 2: {
                FiveAdPresenter session = ((MediaPlayerDelegate) controller.player).presenter;
                AnimationTask dispatcher = session.callback;
                if (dispatcher != null) {
                    double duration = session.playbackRatio;
                    dispatcher.handler.post(new CallbackTask(dispatcher, position, duration, 5));
                }
                return;
            }
            case 3: {
                MediaPlayerDelegate delegate = (MediaPlayerDelegate) controller.player;
                // Unlike code 1, code 3 always deactivates entries and dispatches callback code 7,
                // whether or not playState was 3.
                if (delegate.playState == 3) {
                    delegate.playState = 4;
                }
                FiveAdPresenter session = delegate.presenter;
                // stop entries that are still running
                for (TrackEntry entry : session.impressionTracker.entries) {
                    if (!entry.finished) {
                        TrackInfo trackState = entry.info;
                        if (trackState.kind != 1 || !entry.active) {
                            continue;
                        }
                        if (trackState.type == 2) {
                            entry.position = 0L;
                        }
                        entry.active = false;
                    }
                }
                AnimationTask dispatcher = session.callback;
                if (dispatcher != null) {
                    double duration = session.playbackRatio;
                    dispatcher.handler.post(new CallbackTask(dispatcher, position, duration, 7));
                }
                return;
            }
            default:
                ((MediaPlayerDelegate) controller.player).onEnded(position);
                return;
        }
    }
}
