/*
 * Implements Executor by passing each command straight to a wrapped delegate executor.
 */
package workers;

import java.util.concurrent.Executor;

/** The executor that background work runs on. */
public final class WorkerExecutor implements Executor {
    private final Executor delegate;

    public WorkerExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void execute(Runnable command) {
        delegate.execute(command);
    }
}
