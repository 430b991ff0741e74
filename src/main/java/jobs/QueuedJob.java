/*
 * Immutable tag that ties a queued job to the object that owns it.
 */
package jobs;

/** A job waiting on a task queue for its owner. */
public final class QueuedJob {
    public final Object owner;

    public QueuedJob(Object owner) {
        this.owner = owner;
    }
}
