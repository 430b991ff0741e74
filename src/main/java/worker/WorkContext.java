/*
 * Creates a WorkDatabase from a context and owns one ExecutionListener as its processor.
 */
package worker;

import android.content.Context;
import androidx.work.impl.WorkDatabase;

/** The work manager's parts: the database of scheduled work and the processor that runs it. */
public final class WorkContext {
    public final WorkDatabase database;
    /**
     * Each context builds its own processor, so running-work state isn't shared between contexts.
     */
    public final ExecutionListener processor = new ExecutionListener();

    public WorkContext(Context context) {
        this.database = new WorkDatabase(context);
    }
}
