package concurrent;

import java.util.ArrayList;
import java.util.List;

/** The result of a piece of work: set once, directly or from another future, then its listeners run. */
public final class WorkFuture {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    public volatile Object value;

    /** Sets the result; false if it was set before. */
    public final boolean i(Object result) {
        List<Runnable> waiting;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            value = result;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : waiting) {
            listener.run();
        }
        return true;
    }

    /** Takes the result of the other future once that one is set. */
    public final void k(WorkFuture other) {
        other.addListener(() -> i(other.value));
    }

    /** Runs the listener once the result is set, at once if it is. */
    public final void addListener(Runnable listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }
}
