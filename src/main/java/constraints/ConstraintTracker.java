/*
 * Holds the work whose constraints are watched; the list is replaced whole under this object's
 * monitor.
 */
package constraints;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import model.WorkSpec;

/** The work whose constraints are being watched. */
public final class ConstraintTracker {
    public final List<WorkSpec> tracked = new ArrayList<>();

    /** Watches exactly this work from now on. */
    public final synchronized void replace(Collection<WorkSpec> workSpecs) {
        // The clear and the add happen under one lock, so no reader synchronised on this object
        // sees the list half replaced.
        tracked.clear();
        tracked.addAll(workSpecs);
    }
}
