/*
 * Tracks running work by id in a map guarded by the object's monitor. startWork refuses
 * duplicates, onExecuted removes the id, and both log each step under the "Processor" tag.
 */
package worker;

import androidx.work.SdkLogger;
import app.media.PlayerWrapper;
import java.util.HashMap;
import java.util.Map;

/**
 * The work processor: the work running now, by id, with its runtime extras. It is told when a
 * piece of work has run (task.TaskRunnable type 5).
 */
public final class ExecutionListener {
    public static final String TAG = "Processor";
    public final Map<String, PlayerWrapper> running = new HashMap<>();

    /** Starts the work; false when it is already running. */
    public final synchronized boolean startWork(String id, PlayerWrapper runtimeExtras) {
        // An id that is already running is refused with false, so the same work never runs twice
        // at once.
        if (running.containsKey(id)) {
            SdkLogger.get().debug(TAG, "Work " + id + " is already running");
            return false;
        }
        running.put(id, runtimeExtras);
        SdkLogger.get().debug(TAG, "Work " + id + " started");
        return true;
    }

    public final synchronized void onExecuted(String id, boolean needsReschedule) {
        // Removing an id that isn't present does nothing, so a repeated onExecuted is harmless.
        running.remove(id);
        SdkLogger.get().debug(TAG, "Work " + id + " executed; reschedule = " + needsReschedule);
    }
}
