/*
 * value is volatile so a write is seen by readers on other threads; getObservers copies the
 * watcher list while holding its lock, so callers iterate a copy that later changes to observers
 * do not touch.
 */
package reactive;

import java.util.ArrayList;

/** A value that others watch: setValue replaces it, getObservers lists the watchers to tell. */
public final class Observable {
    public volatile Object value;
    public final ArrayList<Object> observers = new ArrayList<>();

    public final void setValue(Object value) {
        this.value = value;
    }

    public final ArrayList<Object> getObservers() {
        synchronized (observers) {
            return new ArrayList<>(observers);
        }
    }
}
