/*
 * Holds one deadline, in uptime milliseconds, fixed at construction.
 */
package scheduling;

/** A deadline in uptime milliseconds; it also tags what is posted for it, so that it can be cancelled. */
public final class DelayedTask {
    public final long deadline;

    public DelayedTask(long deadline) {
        this.deadline = deadline;
    }
}
