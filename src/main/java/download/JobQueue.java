/*
 * Holds the waiting jobs of a single priority in a double-ended queue.
 */
package download;

import java.util.ArrayDeque;

/** Jobs of one priority waiting for their next download. */
public final class JobQueue {
    public final ArrayDeque<Job> jobs = new ArrayDeque<>();
}
