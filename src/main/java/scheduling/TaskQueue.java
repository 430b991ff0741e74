/*
 * Pairs a first-in first-out deque of jobs with their executor; enqueue appends at the tail while
 * holding the TaskQueue's own monitor.
 */
package scheduling;

import java.util.ArrayDeque;

import jobs.QueuedJob;
import workers.WorkerExecutor;

/** Jobs waiting in order, and the executor that the queue's work runs on. */
public final class TaskQueue {
    public final WorkerExecutor executor;
    public final ArrayDeque<QueuedJob> jobs = new ArrayDeque<>();

    public TaskQueue(WorkerExecutor executor) {
        this.executor = executor;
    }

    public final synchronized void enqueue(QueuedJob job) {
        jobs.addLast(job);
    }
}
