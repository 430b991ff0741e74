/*
 * A settable future. Every completion goes through complete, which sets the result once under the
 * monitor and wakes the threads waiting in get(). It then runs the queued listeners after the lock
 * is let go; addListener runs late listeners at once.
 */
package concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * The result of a piece of work: set once, directly, from another future or as a failure, then its
 * listeners run. A failure with a CancellationException is a cancelled piece of work.
 */
public final class WorkFuture {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private volatile Throwable failure;
    public volatile Object value;

    /** Sets the result; false if it was set before. */
    public final boolean set(Object result) {
        return complete(result, null);
    }

    /** Sets the failure that get() throws; false if the result was set before. */
    public final boolean setException(Throwable failure) {
        return complete(null, failure);
    }

    private boolean complete(Object result, Throwable failure) {
        List<Runnable> waiting;
        synchronized (this) {
            // A second set, setException or chained completion returns false and leaves the first
            // result in place.
            if (done) {
                return false;
            }
            done = true;
            value = result;
            this.failure = failure;
            // Listeners are copied and then run outside the monitor, so one of them can call back
            // into this future without the lock held.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (Runnable listener : waiting) {
            listener.run();
        }
        return true;
    }

    /** Takes the result of the other future once that one is set. */
    public final void setFuture(WorkFuture other) {
        // If other is already done, addListener runs this lambda at once, so the chain completes
        // on the caller's thread.
        other.addListener(() -> complete(other.value, other.failure));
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

    /** Waits for the result; a failure is thrown as an ExecutionException, a cancellation as itself. */
    public final synchronized Object get() throws InterruptedException, ExecutionException {
        // The loop guards against waking up before done is set.
        while (!done) {
            wait();
        }
        if (failure instanceof CancellationException) {
            throw (CancellationException) failure;
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }
}
