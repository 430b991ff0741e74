/*
 * Runnable that makes its worker run the next queued job. run ignores kind and always calls
 * runNext.
 */
package jobs;

/** Kind 0 has the worker run its next queued job. */
public final class DispatchTask implements Runnable {
    public final Worker worker;
    public final int kind;

    public DispatchTask(Worker worker, int kind) {
        this.worker = worker;
        this.kind = kind;
    }

    @Override
    public final void run() {
        worker.runNext();
    }
}
