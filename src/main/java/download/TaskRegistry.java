/*
 * Keeps, in one static set, the track entries whose downloads are in progress.
 */
package download;

import track.TrackInfoHolder;

import java.util.HashSet;
import java.util.Set;

/** The entries whose downloads are running. */
public final class TaskRegistry {
    public static final Set<TrackInfoHolder> RUNNING = new HashSet<>();

    private TaskRegistry() {
    }

    public static synchronized void remove(TrackInfoHolder holder) {
        // Holds the TaskRegistry class lock; removing an absent entry does nothing.
        RUNNING.remove(holder);
    }
}
