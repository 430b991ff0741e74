/*
 * Defers a WorkSpec by posting a type-4 TaskRunnable for it on the handler after delayMs; the
 * Scheduler interface is the receiver of the work once it is due.
 */
package scheduler;

import android.os.Handler;

import app.media.TaskRunnable;
import model.WorkSpec;

/** Holds work back until its delay is up, then hands it to the scheduler. */
public final class WorkScheduleTracker {
    public static final String TAG = "WorkScheduleTracker";

    /** Takes the work whose delay is up. */
    public interface Scheduler {
        void schedule(WorkSpec workSpec);
    }

    public final Scheduler scheduler;
    public final Handler handler;

    public WorkScheduleTracker(Scheduler scheduler, Handler handler) {
        this.scheduler = scheduler;
        this.handler = handler;
    }

    public final void schedule(WorkSpec workSpec, long delayMs) {
        // The runnable runs on the handler's thread, no sooner than delayMs after this call.
        handler.postDelayed(new TaskRunnable(4, this, workSpec), delayMs);
    }
}
