/*
 * Holds the timeline, the engine-backed player and the controller shared by every active kind, and
 * supplies the behavior they all share. prepare does nothing, release tears the engine down into
 * an IdleState, handle resets the engine after an event, and currentIndex reads the backend's
 * position. Of the methods defined here, only release is not final.
 */
package app.player;

import backend.PlayerBackend;

import events.Event;

import notifications.Listener;

import playerstate.PlayerStateBase;

import results.IndexResult;

public abstract class BaseState extends PlayerStateBase {
    public final Timeline timeline;
    public final PlayerState player;
    public final PlayerController controller;

    public BaseState(Timeline timeline, PlayerState player, PlayerController controller) {
        this.timeline = timeline;
        this.player = player;
        this.controller = controller;
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase prepare() {
        return this;
    }

    @Override // playerstate.PlayerStateBase
    public PlayerStateBase release() {
        PlayerEngine engine = (PlayerEngine) this.player;
        PlayerBackend current = (PlayerBackend) engine.source;
        int currentIndex = (int) current.getPosition();
        PlayerBackend media = (PlayerBackend) engine.source;
        media.refresh();
        boolean playWhenReady = media.volume > 0.0f;
        engine.reset();
        this.controller.requestUpdate();
        return new IdleState(this.timeline, this.controller, currentIndex, playWhenReady, 1);
    }

    @Override // playerstate.PlayerStateBase
    public final IndexResult handle(Event event) {
        event.consume();
        int idx = currentIndex();
        ((PlayerEngine) this.player).reset();
        PlayerController controller = this.controller;
        controller.handler.post(new Listener(controller, idx, event, 7));
        controller.requestUpdate();
        return new IndexResult(idx);
    }

    @Override // playerstate.PlayerStateBase
    public final void setPlayWhenReady(boolean playWhenReady) {
        ((PlayerEngine) this.player).setPlayWhenReady(playWhenReady);
    }

    @Override // playerstate.PlayerStateBase
    public final int currentIndex() {
        PlayerBackend current = (PlayerBackend) ((PlayerEngine) this.player).source;
        return (int) current.getPosition();
    }
}
