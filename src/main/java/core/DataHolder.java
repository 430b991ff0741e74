/*
 * Stores the latest value, and posts one task per update to deliver that value to the registered
 * callbacks.
 */
package core;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.TaskRunnable;
import observe.ResultCallback;

/** Holds the latest value and hands it to its result callbacks on the handler's thread. */
public final class DataHolder {
    public final Handler handler;
    /**
     * Copy-on-write, so callbacks can be added or removed while a delivery is iterating.
     */
    public final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();
    public volatile Object current;

    public DataHolder(Handler handler) {
        this.handler = handler;
    }

    public final void post(Object value) {
        current = value;
        // The list is copied at post time, so a callback added afterwards is not handed this
        // update.
        handler.post(new TaskRunnable(5, this, new ArrayList<>(callbacks)));
    }
}
