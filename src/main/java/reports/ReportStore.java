/*
 * Creates the three report directories under one root and keeps them in a DataBundle's tertiary,
 * quaternary and quinary fields; send logs a report and deletes it, and deleteAll removes files
 * and whole directory trees.
 */
package reports;

import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Crash reports on disk: reports, priority-reports and native-reports under one root. */
public final class ReportStore {
    /** tertiary, quaternary and quinary hold the three report directories. */
    public final DataBundle fileStore = new DataBundle();

    public ReportStore(File root) {
        fileStore.tertiary = directory(root, "reports");
        fileStore.quaternary = directory(root, "priority-reports");
        fileStore.quinary = directory(root, "native-reports");
    }

    private static File directory(File root, String name) {
        File dir = new File(root, name);
        // The result of mkdirs is ignored; if the directory is missing, later listings return
        // null, which DataBundle.toList turns into an empty list.
        dir.mkdirs();
        return dir;
    }

    /** Sends a report: there is no crash server here, so it is logged and leaves the disk. */
    public static void send(String id, File file) {
        Log.i("FirebaseCrashlytics", "Sent report " + id);
        deleteAll(Arrays.asList(file));
    }

    /** Deletes each file, and each directory with all it holds. */
    public static void deleteAll(List<File> files) {
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete fails on a directory that is not empty,
                // e.g. reports/a/b.txt is removed before reports/a.
                deleteAll(DataBundle.toList(file.listFiles()));
            }
            // A failed delete is ignored and the loop goes on.
            file.delete();
        }
    }
}
