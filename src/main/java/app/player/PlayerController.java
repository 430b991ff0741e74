/*
 * Implements PlayerApi by queueing each request on a main-looper Handler as a StateTransitionTask.
 * All state changes therefore run one at a time on the main thread, in the order they were posted.
 * The current state lives in state and is replaced by whatever the called transition returns;
 * currentIndex is the one call answered at once from that field.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;

import app.playback2.PlaybackTarget;
import app.playback2.PlayerApi;

import callbacks.PlayingRunnable;

import playerstate.PlayerStateBase;

public final class PlayerController implements PlayerApi {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PlaybackTarget player;
    public PlayerStateBase state;

    public PlayerController(ControllerHost creator, PlaybackTarget playerProxy) {
        this.player = playerProxy;
        creator.controller = this;
        // The host also serves as the timeline. The controller starts in idle kind 1 at index 0
        // with playWhenReady true, so the first prepare builds an engine at index 0.
        this.state = new IdleState(creator, this, 0, true, 1);
    }

    @Override // app.playback2.PlayerApi
    public final void setPlayWhenReady(boolean playWhenReady) {
        this.handler.post(new PlayingRunnable(3, this, playWhenReady));
    }

    public final void requestUpdate() {
        this.handler.post(new ReadyTask(this.player, 0));
    }

    @Override // app.playback2.PlayerApi
    public final int currentIndex() {
        return this.state.currentIndex();
    }

    @Override // app.playback2.PlayerApi
    public final void seekToStart() {
        this.handler.post(new StateTransitionTask(this, 2));
    }

    @Override // app.playback2.PlayerApi
    public final void pause() {
        this.handler.post(new StateTransitionTask(this, 1));
    }

    @Override // app.playback2.PlayerApi
    public final void release() {
        this.handler.post(new StateTransitionTask(this, 4));
    }

    @Override // app.playback2.PlayerApi
    public final void start() {
        this.handler.post(new StateTransitionTask(this, 3));
    }

    @Override // app.playback2.PlayerApi
    public final void prepare() {
        this.handler.post(new StateTransitionTask(this, 0));
    }
}
