/*
 * Runs one WorkSpec with its ConstraintTrackingWorker. It holds the worker's future and kept
 * result in volatile fields, and completes the done future with whether the work should run again.
 */
package worker;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.RetryResult;
import androidx.work.WorkResult;
import concurrent.WorkFuture;
import model.WorkSpec;

/**
 * Runs one piece of work with its worker: workFuture is what the worker's work gives, result the
 * outcome kept from it (task.TaskRunnable types 6 and 7), and done whether the work is to run
 * again, set once it has finished.
 */
public final class WorkRunner {
    public static final String TAG = "WorkerWrapper";
    public final WorkSpec workSpec;
    public final ConstraintTrackingWorker worker;
    public volatile WorkFuture workFuture;
    public volatile WorkResult result;
    public final WorkFuture done = new WorkFuture();

    public WorkRunner(WorkSpec workSpec, ConstraintTrackingWorker worker) {
        this.workSpec = workSpec;
        this.worker = worker;
    }

    /** The work is to run again when its outcome asks for a retry. */
    public final void onWorkFinished() {
        // A RetryResult completes done with true; any other result, or none yet (null), completes
        // it with false.
        done.set(result instanceof RetryResult);
    }
}
