/*
 * Couples its own future to a delegate's result. track registers a listener on that result, and
 * onConstraintsUnmet sets a flag under lock. startWork only returns the future, and nothing
 * completes it until the delegate's result is set.
 */
package androidx.work.impl.workers;

import app.media.TaskRunnable;
import concurrent.WorkFuture;

/**
 * Runs a piece of work while its constraints hold. When the delegate's own work completes, its
 * result becomes this work's result, unless the constraints went unmet meanwhile: then the result
 * asks for a retry.
 */
public final class ConstraintTrackingWorker {
    /** Guards {@link #areConstraintsUnmet}. */
    public final Object lock = new Object();
    /** Set once the constraints went unmet. */
    public boolean areConstraintsUnmet;
    /** This work's result. */
    public final WorkFuture future = new WorkFuture();

    /** Starts this work; its result is set once the tracked delegate's result is. */
    public final WorkFuture startWork() {
        return future;
    }

    /** Hands the delegate's result on once it is set; returns this work's result. */
    public final WorkFuture track(WorkFuture delegateResult) {
        // The listener runs once the delegate's result is set; until then this work's future stays
        // pending.
        delegateResult.addListener(new TaskRunnable(7, this, delegateResult));
        return future;
    }

    public final void onConstraintsUnmet() {
        synchronized (lock) {
            // Set under the lock that guards every access to the flag.
            areConstraintsUnmet = true;
        }
    }
}
