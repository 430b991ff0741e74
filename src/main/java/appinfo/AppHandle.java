/*
 * Holds the context and name of one app instance. deleted is volatile, so a deletion made on one
 * thread is seen by checkNotDeleted on another.
 */
package appinfo;

import android.content.Context;

/** One app instance of the SDK by name; its files are kept apart by its persistence key. */
public final class AppHandle {
    public final Context context;
    public final String name;
    public volatile boolean deleted;

    public AppHandle(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public final void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("AppHandle was deleted");
        }
    }

    public final String getPersistenceKey() {
        // The name itself serves as the key.
        return name;
    }
}
