/*
 * Stores scheduled work in a single SQLite table and reads one spec back by id. The helper serves
 * as its own query object.
 */
package androidx.work.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import model.WorkSpec;

/** The work that has been scheduled, kept in SQLite: one WorkSpec row per piece of work. */
public final class WorkDatabase extends SQLiteOpenHelper {
    public WorkDatabase(Context context) {
        // The file is named androidx.work.workdb and is at version 1; SQLiteOpenHelper calls
        // onCreate only when that file does not exist yet.
        super(context, "androidx.work.workdb", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a second row with the same id is rejected; constraints is
        // stored as a single integer.
        db.execSQL("CREATE TABLE WorkSpec (id TEXT PRIMARY KEY, worker_class_name TEXT, constraints INTEGER NOT NULL)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The work spec queries. */
    public final WorkDatabase workSpecDao() {
        // Returns itself, so callers can use the usual DAO style while the queries run on this
        // helper.
        return this;
    }

    /** The work spec of the id, or null when there is none. */
    public final WorkSpec getWorkSpec(String id) {
        // The id is bound as a parameter rather than spliced into the SQL, and try-with-resources
        // closes the cursor on every path.
        try (Cursor row = getReadableDatabase().rawQuery(
                "SELECT worker_class_name, constraints FROM WorkSpec WHERE id = ?", new String[] {id})) {
            // moveToFirst is false when there are no rows, giving null; because id is the primary
            // key, at most one row can match.
            return row.moveToFirst() ? new WorkSpec(id, row.getString(0), row.getInt(1)) : null;
        }
    }
}
