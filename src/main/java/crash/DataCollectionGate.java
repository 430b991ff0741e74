/*
 * Holds the signal that crash data collection is allowed.
 */
package crash;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Crash data is collected once permissionGranted completes. */
public final class DataCollectionGate {
    public final TaskCompletionSource permissionGranted = new TaskCompletionSource();
}
