/*
 * Starts a dedicated HandlerThread named AdSdkWorker and keeps a Handler on its looper. runNext
 * takes the oldest job from the wrapper's shared list under the wrapper's tasks lock and runs it.
 */
package jobs;

import android.os.Handler;
import android.os.HandlerThread;
import app.media.PlayerWrapper;
import java.util.ArrayList;

/** A background thread that runs jobs from a shared queue (a PlayerWrapper: lock in tasks, jobs in data). */
public final class Worker {
    public final PlayerWrapper queue;
    public final Handler handler;

    public Worker(PlayerWrapper queue) {
        this.queue = queue;
        HandlerThread thread = new HandlerThread("AdSdkWorker");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /** Runs the oldest queued job, if any is left. */
    public final void runNext() {
        Job job;
        // Only the removal happens under the lock. The job runs after the lock is released, so a
        // long job does not block other threads that are queueing work.
        synchronized (queue.tasks) {
            ArrayList<?> jobs = (ArrayList<?>) queue.data;
            if (jobs.isEmpty()) {
                return;
            }
            job = (Job) jobs.remove(0);
        }
        job.run();
    }
}
