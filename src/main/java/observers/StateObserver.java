/*
 * Holds the one SharedState it was built with; the reference never changes afterwards.
 */
package observers;

import state.SharedState;

/** Watches one shared state. */
public final class StateObserver {
    public final SharedState state;

    public StateObserver(SharedState state) {
        this.state = state;
    }
}
