/*
 * Immutable description of a piece of work; the one-argument constructor gives no worker class and
 * no constraints.
 */
package model;

/**
 * A piece of work to schedule, by its id: the class of the worker that does it, and its
 * constraints, a set of bits of what it waits for (0 for none).
 */
public final class WorkSpec {
    public final String id;
    public final String workerClassName;
    public final int constraints;

    public WorkSpec(String id) {
        this(id, null, 0);
    }

    public WorkSpec(String id, String workerClassName, int constraints) {
        this.id = id;
        this.workerClassName = workerClassName;
        this.constraints = constraints;
    }

    public final boolean hasConstraints() {
        // Any set bit counts; for example, constraints 4 gives true and 0 gives false.
        return constraints != 0;
    }
}
