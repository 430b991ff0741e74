/*
 * Continues a task chain by sending the stored crash reports once the step before has succeeded.
 */
package continuations;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import app.core.ServiceHelper;
import crash.CrashController;

/** The step chained after a crash hand-off; kind 25 sends all stored reports of owner's controller. */
public final class ChainedContinuation implements SuccessContinuation {
    public final ServiceHelper owner;
    public final int kind;

    public ChainedContinuation(ServiceHelper owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Task then(Object o) {
        // owner.second is cast to CrashController. The result o of the step before is not used,
        // and kind is not read.
        CrashController controller = (CrashController) owner.second;
        return controller.reporter.sendReports(null, controller.workers.executor);
    }
}
