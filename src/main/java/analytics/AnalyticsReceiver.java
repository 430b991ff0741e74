/*
 * Records the analytics events it receives as strings, in the order they arrive.
 */
package analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Takes the analytics events routed to it and keeps them in order, each as "name params". */
public final class AnalyticsReceiver {
    /**
     * A synchronized list, so appends from several threads lose nothing; iterating over it still
     * needs the list's lock.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public final void onEvent(Bundle params, String name) {
        // params appears through its toString.
        events.add(name + " " + params);
    }
}
