/*
 * Implements the active player states in one class whose kind, 0 to 4, chooses what each
 * transition method does. Each method returns this, reports an invalid call, or returns a new
 * ActiveState or IdleState for the controller to install. The transitions are: seekToStart enters
 * kind 2; onStateReady moves 2 or 3 to 0 and 4 to 1; start moves 0 to 1 and 3 to 4; pause moves 1
 * to 0 and 4 to 3; onStateBuffering moves 1 to 4; onStateEnded moves 1 to an idle state. Side
 * effects are posted as Runnables to the view handler and the controller's main-looper handler, so
 * they run after the transition has returned.
 */
package app.player;

import android.os.Handler;
import android.os.SystemClock;

import app.playback2.PlaybackTarget;
import app.webview.ViewStateRunnable;

import backend.PlayerBackend;

import playerstate.PlayerStateBase;

import scheduling.DelayedTask;

import views.PlayerViews;

public final class ActiveState extends BaseState {

    /**
     * The kind is final, so a change of kind always builds a new ActiveState instead of changing
     * this one.
     */
    public final int kind;

    public ActiveState(Timeline timeline, PlayerState player, PlayerController controller, int kind) {
        super(timeline, player, controller);
        this.kind = kind;
    }

    @Override // app.player.BaseState
    public final PlayerStateBase release() {
        // Kinds 1 and 4 first queue listener notification 3, the same code pause sends, and then
        // run the shared BaseState teardown; every other kind goes straight to the teardown.
        switch (this.kind) {
            case 1:
                int idx = currentIndex();
                PlayerController controller = this.controller;
                controller.handler.post(new ListenerNotifier(controller, idx, 3));
                return super.release();
            case 2:
            case 3:
            default:
                return super.release();
            case 4:
                int idx2 = currentIndex();
                PlayerController controller2 = this.controller;
                controller2.handler.post(new ListenerNotifier(controller2, idx2, 3));
                return super.release();
        }
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase onStateEnded() {
        // Only kind 1 can end. It leads to IdleState kind 0, which leaves the idle state only
        // through seekToStart.
        switch (this.kind) {
            case 1:
                PlayerEngine engine = (PlayerEngine) this.player;
                PlayerBackend current = (PlayerBackend) engine.source;
                // The index is read before refresh and reset, so the idle state keeps the position
                // the engine had before it was reset.
                int currentIndex = (int) current.getPosition();
                PlayerBackend backend = (PlayerBackend) engine.source;
                backend.refresh();
                // playWhenReady comes from the refreshed volume: any value above 0.0 gives true,
                // and 0.0 gives false. For example, a volume of 0.5 gives true.
                boolean playWhenReady = backend.volume > 0.0f;
                PlayerViews playerViews = engine.views;
                ((Handler) playerViews.handler).post(new ViewStateRunnable(playerViews, 4));
                PlayerController controller = this.controller;
                controller.handler.post(new ListenerNotifier(controller, currentIndex, 4));
                engine.reset();
                controller.requestUpdate();
                return new IdleState(this.timeline, controller, currentIndex, playWhenReady, 0);
            default:
                reportInvalid("onPlaybackStateChangedStateEnded");
                return this;
        }
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase onStateReady() {
        Timeline copy;
        // Kind 2 is the state that seekToStart and idle prepare lead to. When it becomes ready it
        // settles into kind 0 and asks the delegate to refresh through ReadyTask kind 1.
        switch (this.kind) {
            case 2:
                PlayerEngine engine = (PlayerEngine) this.player;
                // The pending task serves as the removeCallbacksAndMessages token, so its posts
                // are dropped. Clearing the field makes later null checks skip the cancel.
                DelayedTask task2 = engine.pendingTask;
                if (task2 != null) {
                    engine.handler.removeCallbacksAndMessages(task2);
                    engine.pendingTask = null;
                }
                PlayerViews playerViews = engine.views;
                ((Handler) playerViews.handler).post(new ViewStateRunnable(playerViews, 3));
                PlayerController controller = this.controller;
                Handler handler = controller.handler;
                PlaybackTarget target = controller.player;
                handler.post(new ReadyTask(target, 1));
                copy = this.timeline;
                return new ActiveState(copy, this.player, controller, 0);
            // Kind 3 posts view state 6 and notification 2 and returns to kind 0 without touching
            // the backend's ready flag.
            case 3:
                PlayerViews playerViews2 = ((PlayerEngine) this.player).views;
                ((Handler) playerViews2.handler).post(new ViewStateRunnable(playerViews2, 6));
                int idx = currentIndex();
                PlayerController controller2 = this.controller;
                controller2.handler.post(new ListenerNotifier(controller2, idx, 2));
                copy = this.timeline;
                return new ActiveState(copy, this.player, controller2, 0);
            // Kind 4 takes the same steps start takes from kind 0 (cancel, setReady(true),
            // clearSurface), but it sends notification 2 instead of 1.
            case 4:
                PlayerEngine engine2 = (PlayerEngine) this.player;
                DelayedTask task = engine2.pendingTask;
                if (task != null) {
                    engine2.handler.removeCallbacksAndMessages(task);
                    engine2.pendingTask = null;
                }
                PlayerBackend mediaSource = (PlayerBackend) engine2.source;
                mediaSource.setReady(true);
                engine2.views.clearSurface();
                int idx2 = currentIndex();
                PlayerController controller3 = this.controller;
                controller3.handler.post(new ListenerNotifier(controller3, idx2, 2));
                copy = this.timeline;
                return new ActiveState(copy, this.player, controller3, 1);
            default:
                reportInvalid("onPlaybackStateChangedStateReady");
                return this;
        }
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase pause() {
        // Pause keeps the two pairs apart: 1 pauses into 0, and 4 pauses into 3, so a later start
        // from 3 returns to 4 and re-arms the delayed task. Kinds 0 and 3 return this, and kind 2
        // is reported as invalid.
        switch (this.kind) {
            case 0:
            case 3:
                return this;
            case 1:
                ((PlayerEngine) this.player).pause();
                int idx = currentIndex();
                PlayerController controller = this.controller;
                controller.handler.post(new ListenerNotifier(controller, idx, 3));
                return new ActiveState(this.timeline, this.player, controller, 0);
            case 4:
                ((PlayerEngine) this.player).pause();
                int idx2 = currentIndex();
                PlayerController controller2 = this.controller;
                controller2.handler.post(new ListenerNotifier(controller2, idx2, 3));
                return new ActiveState(this.timeline, this.player, controller2, 3);
            default:
                reportInvalid("pause");
                return this;
        }
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase start() {
        // A repeated start in kind 1 or 4 is ignored. Kind 2 is reported as invalid here; it is
        // left through onStateReady.
        switch (this.kind) {
            case 0:
                PlayerEngine engine = (PlayerEngine) this.player;
                DelayedTask pending = engine.pendingTask;
                if (pending != null) {
                    engine.handler.removeCallbacksAndMessages(pending);
                    engine.pendingTask = null;
                }
                PlayerBackend mediaSource = (PlayerBackend) engine.source;
                mediaSource.setReady(true);
                engine.views.clearSurface();
                int idx = currentIndex();
                PlayerController controller = this.controller;
                controller.handler.post(new ListenerNotifier(controller, idx, 1));
                return new ActiveState(this.timeline, this.player, controller, 1);
            case 1:
            case 4:
                return this;
            case 2:
            default:
                reportInvalid("start");
                return this;
            case 3:
                PlayerEngine engine2 = (PlayerEngine) this.player;
                PlayerBackend mediaSource2 = (PlayerBackend) engine2.source;
                mediaSource2.setReady(true);
                DelayedTask task = engine2.pendingTask;
                if (task != null) {
                    engine2.handler.removeCallbacksAndMessages(task);
                    engine2.pendingTask = null;
                }
                // When resumeDelayMs is null, no task is scheduled. Otherwise the deadline is
                // uptime plus the delay; for example, an uptime of 10000 ms and a delay of 2500 ms
                // give a deadline of 12500.
                Long delayMs = engine2.resumeDelayMs;
                if (delayMs != null) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long deadline = uptimeMillis + delayMs.longValue();
                    engine2.pendingTask = new DelayedTask(deadline);
                    engine2.schedule(engine2.pendingTask);
                }
                int idx2 = currentIndex();
                PlayerController controller2 = this.controller;
                controller2.handler.post(new ListenerNotifier(controller2, idx2, 1));
                return new ActiveState(this.timeline, this.player, controller2, 4);
        }
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase seekToStart() {
        // Every kind except 2 seeks the existing engine to index 0 and then waits in kind 2 for
        // onStateReady. Kind 2 is already that state, so it returns this.
        switch (this.kind) {
            case 2:
                return this;
            default:
                PlayerEngine engine = (PlayerEngine) this.player;
                engine.seekTo(0);
                return new ActiveState(this.timeline, this.player, this.controller, 2);
        }
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase onStateBuffering() {
        // Only kind 1 can buffer. It enters kind 4, from which onStateReady returns to kind 1 and
        // pause leads to kind 3.
        switch (this.kind) {
            case 1:
                PlayerEngine engine = (PlayerEngine) this.player;
                PlayerViews playerViews = engine.views;
                ((Handler) playerViews.handler).post(new ViewStateRunnable(playerViews, 5));
                // Cancelling before re-arming drops the old task's posts before the field is
                // overwritten and the reference to it is lost.
                DelayedTask task = engine.pendingTask;
                if (task != null) {
                    engine.handler.removeCallbacksAndMessages(task);
                    engine.pendingTask = null;
                }
                Long delayMs = engine.resumeDelayMs;
                if (delayMs != null) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long deadline = uptimeMillis + delayMs.longValue();
                    engine.pendingTask = new DelayedTask(deadline);
                    engine.schedule(engine.pendingTask);
                }
                int idx = currentIndex();
                PlayerController controller = this.controller;
                controller.handler.post(new ListenerNotifier(controller, idx, 0));
                return new ActiveState(this.timeline, this.player, controller, 4);
            default:
                reportInvalid("onPlaybackStateChangedStateBuffering");
                return this;
        }
    }
}
