/*
 * Subclasses override only the moves they accept; every default here either logs an
 * IllegalStateException through Logger.report and returns this, or, for release and
 * setPlayWhenReady, does nothing at all.
 */
package playerstate;

import ad.presenter.Logger;

import events.Event;

import results.IndexResult;

/**
 * A state of the player controller. Each move returns the state that follows. A move that a state
 * does not override is not allowed there: it is reported and the state stays.
 */
public abstract class PlayerStateBase {
    public abstract int currentIndex();

    /** Takes an error of the engine; the returned state keeps the index it happened at. */
    public abstract IndexResult handle(Event event);

    public PlayerStateBase prepare() {
        reportInvalid("prepare");
        return this;
    }

    public PlayerStateBase start() {
        reportInvalid("start");
        return this;
    }

    public PlayerStateBase pause() {
        reportInvalid("pause");
        return this;
    }

    public PlayerStateBase seekToStart() {
        reportInvalid("seekToStart");
        return this;
    }

    /** Without an engine there is nothing to release. */
    public PlayerStateBase release() {
        return this;
    }

    /**
     * The default ignores the flag without reporting anything.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
    }

    /**
     * Reported under a longer name than the method's own, e.g. "onPlaybackStateChangedStateReady
     * is not allowed in IndexResult".
     */
    public PlayerStateBase onStateReady() {
        reportInvalid("onPlaybackStateChangedStateReady");
        return this;
    }

    public PlayerStateBase onStateEnded() {
        reportInvalid("onPlaybackStateChangedStateEnded");
        return this;
    }

    public PlayerStateBase onStateBuffering() {
        reportInvalid("onPlaybackStateChangedStateBuffering");
        return this;
    }

    /**
     * The exception is only logged, never thrown, so callers go on with the unchanged state; the
     * message uses the runtime class's simple name, e.g. "pause is not allowed in IndexResult".
     */
    public final void reportInvalid(String move) {
        Logger.report(new IllegalStateException(move + " is not allowed in " + getClass().getSimpleName()));
    }
}
