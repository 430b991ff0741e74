/*
 * Terminal error state: it reports the stored index, consumes any further event and stays itself,
 * while other moves fall to the base defaults, e.g. start logs "start is not allowed in
 * IndexResult".
 */
package results;

import events.Event;

import playerstate.PlayerStateBase;

/** The controller's state after an error: the engine is gone and only the index it stood at stays. */
public final class IndexResult extends PlayerStateBase {
    public final int index;

    public IndexResult(int index) {
        this.index = index;
    }

    @Override // playerstate.PlayerStateBase
    public final int currentIndex() {
        return this.index;
    }

    @Override // playerstate.PlayerStateBase
    public final IndexResult handle(Event event) {
        event.consume();
        return this;
    }
}
