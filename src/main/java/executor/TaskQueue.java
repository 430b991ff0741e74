/*
 * Runs tasks on a wrapped executor one at a time and in order. execute wraps each task in a
 * TaskRunnable that is given this queue, and starts the queue only when nothing is active. runNext
 * hands the oldest waiting task to the executor.
 */
package executor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.media.TaskRunnable;

/** Runs its tasks on an executor one at a time, in order: each starts once the last has ended. */
public final class TaskQueue implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    /**
     * Holds the task last handed to the executor. runNext sets it to null once the deque is empty,
     * which lets the next execute start the queue again.
     */
    private Runnable active;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final synchronized void execute(Runnable task) {
        tasks.add(new TaskRunnable(6, task, this));
        if (active == null) {
            runNext();
        }
    }

    public final synchronized void runNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
