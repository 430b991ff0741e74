/*
 * Keeps objects only weakly, so being listed never keeps one alive; add wraps each object and
 * snapshot returns those not yet collected, in adding order. It does no locking of its own, so
 * callers that share it lock around it.
 */
package observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Weak references to objects, so that listing them keeps none of them alive. */
public final class ObserverList {
    /**
     * Cleared references stay in this list; snapshot skips them on each call.
     */
    public ArrayList<WeakReference<?>> references = new ArrayList<>();

    public final void add(Object object) {
        references.add(new WeakReference<>(object));
    }

    /** The objects still alive, in the order they were added. */
    public final ArrayList<Object> snapshot() {
        ArrayList<Object> live = new ArrayList<>();
        for (WeakReference<?> reference : references) {
            Object object = reference.get();
            if (object != null) {
                live.add(object);
            }
        }
        return live;
    }
}
