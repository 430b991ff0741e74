/*
 * Keeps three job queues, one per priority, and the set of downloads in progress.
 */
package download;

import java.util.HashSet;
import java.util.Set;

/** Schedules resource downloads: a queue of jobs per priority, and the downloads running. */
public final class Scheduler {
    public final JobQueue defaultQueue = new JobQueue();
    public final JobQueue loadedQueue = new JobQueue();
    public final JobQueue playingQueue = new JobQueue();
    public final Set<Download> running = new HashSet<>();

    /** The download is over; it no longer counts as running. */
    public final synchronized void finish(Download download) {
        // Synchronized on the scheduler; removing a download that is not running does nothing.
        running.remove(download);
    }
}
