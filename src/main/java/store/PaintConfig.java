/*
 * Holds the repository's current AdSnapshot with a lock object and two Observables. Writers
 * replace snapshot under lock, observer carries the latest snapshot, and notifier reaches
 * listeners of new revisions.
 */
package store;

import reactive.Observable;
import repository.AdSnapshot;

/**
 * The repository's current snapshot, replaced under lock; observer holds it for watchers and
 * notifier lists the ChangeListeners told of new revisions.
 */
public final class PaintConfig {
    public final Object lock = new Object();
    public final Observable observer = new Observable();
    public final Observable notifier = new Observable();
    public AdSnapshot snapshot;

    public PaintConfig(AdSnapshot snapshot) {
        this.snapshot = snapshot;
        // Seeds observer with the first snapshot so a watcher sees a value before any replacement
        // happens.
        observer.setValue(snapshot);
    }
}
