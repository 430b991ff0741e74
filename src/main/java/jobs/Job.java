/*
 * Wraps a task so that a RuntimeException it throws goes to Logger.report instead of up the
 * worker's thread. Errors are not caught and still propagate.
 */
package jobs;

import ad.presenter.Logger;
import androidx.work.SdkLogger;

/** A queued piece of background work; its failure is logged, not thrown at the worker. */
public final class Job implements Runnable {
    public final Runnable task;

    public Job(Runnable task, SdkLogger logger) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            Logger.report(e);
        }
    }
}
