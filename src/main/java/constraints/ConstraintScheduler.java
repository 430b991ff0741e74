/*
 * Routes work whose delay has run out: work with constraints goes to tracking, and the rest starts
 * now. lock, workById, constrainedWork and tracker hold the tracking state, and this scheduler
 * hands itself to the type 8 task.
 */
package constraints;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import model.WorkSpec;
import scheduler.WorkScheduleTracker;
import task.TaskRunnable;
import worker.WorkContext;

/**
 * Takes work whose delay is up: work with constraints is tracked until they hold (task.TaskRunnable
 * type 8 reads it from the database), other work starts at once (type 9).
 */
public final class ConstraintScheduler implements WorkScheduleTracker.Scheduler {
    public final Object lock = new Object();
    public final Map<String, WorkSpec> workById = new HashMap<>();
    public final Set<WorkSpec> constrainedWork = new LinkedHashSet<>();
    public final ConstraintTracker tracker = new ConstraintTracker();
    public final WorkContext context;

    public ConstraintScheduler(WorkContext context) {
        this.context = context;
    }

    @Override
    public final void schedule(WorkSpec workSpec) {
        if (workSpec.hasConstraints()) {
            // Both tasks run synchronously on the calling thread through run(), not through an
            // executor.
            new TaskRunnable(8, this, context.database, workSpec.id).run();
        } else {
            new TaskRunnable(9, null, context, workSpec.id).run();
        }
    }
}
