/*
 * Stores the HTTP headers of cached videos in SQLite. put never touches the database on the
 * caller's thread: it posts a TaskRunnable to the executor, and that task uses the reusable insert
 * statement.
 */
package cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.concurrent.Executor;

import app.media.TaskRunnable;

/** Keeps the HTTP headers of cached videos in the table video_http_header_t, written on the executor. */
public final class HttpHeaderStore {
    public final SQLiteOpenHelper dbHelper;
    public final Executor executor;
    /** Compiled on the first insert and reused (TaskRunnable type 11). */
    public SQLiteStatement insertStatement;

    public HttpHeaderStore(Context context, Executor executor) {
        this.executor = executor;
        // Opening is lazy: the helper creates the database file and runs onCreate only when a
        // database is first requested.
        this.dbHelper = new SQLiteOpenHelper(context, "video_http_header.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The columns follow HttpHeader's fields in order.
                db.execSQL("CREATE TABLE video_http_header_t (key TEXT, mime TEXT, contentLength INTEGER, flag INTEGER, extra TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public final void put(HttpHeader header) {
        executor.execute(new TaskRunnable(11, this, header));
    }
}
