/*
 * Represents the player with no engine, keeping only the index and playWhenReady for the next
 * engine to be built. Kind 1 is the initial state and the result of release; its prepare creates
 * an engine through the ControllerHost behind the timeline, seeks to the stored index, and moves
 * to ActiveState kind 2. Kind 0 is the result of playback ending: it ignores prepare, start and
 * pause, and leaves only through seekToStart, which builds an engine at index 0. In kind 1, start
 * and pause are reported as invalid.
 */
package app.player;

import events.Event;

import notifications.Listener;

import playerstate.PlayerStateBase;

import results.IndexResult;

public final class IdleState extends PlayerStateBase {
    public final int kind;
    public final Timeline timeline;
    public final PlayerController controller;
    public final int index;
    /**
     * This field is not final, because setPlayWhenReady updates this object in place instead of
     * building a new state.
     */
    public boolean playWhenReady;

    public IdleState(Timeline timeline, PlayerController controller, int index, boolean playWhenReady, int kind) {
        this.kind = kind;
        this.timeline = timeline;
        this.controller = controller;
        this.index = index;
        this.playWhenReady = playWhenReady;
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase start() {
        if (this.kind != 0) {
            reportInvalid("start");
        }
        return this;
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase prepare() {
        switch (this.kind) {
            case 0:
                return this;
            default:
                Timeline copy = this.timeline;
                // The cast needs the timeline to be the ControllerHost, which PlayerController's
                // constructor arranges. Each prepare from kind 1 builds a new engine.
                PlayerEngine engine = ((ControllerHost) copy).createEngine();
                engine.seekTo(this.index);
                engine.setPlayWhenReady(this.playWhenReady);
                engine.load();
                return new ActiveState(copy, engine, this.controller, 2);
        }
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase pause() {
        if (this.kind != 0) {
            reportInvalid("pause");
        }
        return this;
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase release() {
        return this;
    }

    @Override // playerstate.PlayerStateBase
    public final void setPlayWhenReady(boolean playWhenReady) {
        switch (this.kind) {
            case 0:
                this.playWhenReady = playWhenReady;
                break;
            default:
                this.playWhenReady = playWhenReady;
                break;
        }
    }

    @Override // playerstate.PlayerStateBase
    public final int currentIndex() {
        return this.index;
    }

    @Override // playerstate.PlayerStateBase
    public final IndexResult handle(Event event) {
        // Both kinds do the same thing: consume the event, post Listener code 7 with the stored
        // index, and request an update. There is no engine to reset.
        if (this.kind != 0) {
            event.consume();
            PlayerController controller = this.controller;
            int currentIndex = this.index;
            controller.handler.post(new Listener(controller, currentIndex, event, 7));
            controller.requestUpdate();
            return new IndexResult(currentIndex);
        }
        event.consume();
        PlayerController controller2 = this.controller;
        int currentIndex2 = this.index;
        controller2.handler.post(new Listener(controller2, currentIndex2, event, 7));
        controller2.requestUpdate();
        return new IndexResult(currentIndex2);
    }

    @Override // playerstate.PlayerStateBase
    public final PlayerStateBase seekToStart() {
        // Kind 0 restarts at index 0, not at the stored index; otherwise the steps match prepare.
        switch (this.kind) {
            case 0:
                Timeline copy = this.timeline;
                PlayerEngine engine = ((ControllerHost) copy).createEngine();
                engine.seekTo(0);
                engine.setPlayWhenReady(this.playWhenReady);
                engine.load();
                return new ActiveState(copy, engine, this.controller, 2);
            default:
                reportInvalid("backToStart");
                return this;
        }
    }
}
