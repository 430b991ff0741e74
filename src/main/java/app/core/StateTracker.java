package app.core;

/** Tracks what a request has taken in so far. */
public final class StateTracker {
}
