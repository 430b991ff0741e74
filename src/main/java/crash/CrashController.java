/*
 * Records app crashes. The constructor lays out the crash folder and the report store under one
 * root. A CrashHandlerTask stores the crash's exception in appException, and logAppException then
 * writes that exception's stack trace to a file named by the current time, on the workers'
 * executor.
 */
package crash;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;

import reports.DataBundle;
import reports.ReportStore;
import scheduling.TaskQueue;

/**
 * Crash reporting of one app: crash files in fileHolder.primary, reports in the ReportStore that
 * reporter is backed by, and work on the workers' executor.
 */
public final class CrashController {
    public static final CrashFileFilter CRASH_FILTER = new CrashFileFilter();
    public final DataBundle fileHolder = new DataBundle();
    public final DataBundle reporter = new DataBundle();
    public final TaskQueue workers;
    public final DataCollectionGate dataCollection = new DataCollectionGate();
    public final TaskCompletionSource unsentReportsHandled = new TaskCompletionSource();
    /** The exception of the crash being handled, set by its CrashHandlerTask. */
    public volatile Throwable appException;

    /** Crash files go to root/crashes, reports under root (see ReportStore). */
    public CrashController(File root, TaskQueue workers) {
        // mkdirs is harmless when the folder already exists; its result is not checked.
        File crashes = new File(root, "crashes");
        crashes.mkdirs();
        fileHolder.primary = crashes;
        reporter.backing = new ReportStore(root);
        this.workers = workers;
    }

    /** Writes the app exception's stack trace to a new crash file, e.g. crashes/1700000000000.crash. */
    public static Task logAppException(CrashController controller) {
        // Runs off the caller's thread; if the write throws, the returned task fails with that
        // exception, and otherwise it succeeds with null.
        return Tasks.call(controller.workers.executor, () -> {
            Throwable exception = controller.appException;
            // When no exception is recorded, no file is written and the task still succeeds.
            if (exception != null) {
                File file = new File((File) controller.fileHolder.primary, System.currentTimeMillis() + ".crash");
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    stream.write(Log.getStackTraceString(exception).getBytes("UTF-8"));
                }
            }
            return null;
        });
    }
}
