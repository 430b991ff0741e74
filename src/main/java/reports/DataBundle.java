/*
 * One mutable holder reused for several shapes of data. build turns the installation fields into
 * an InstallationEntry, toList turns a possibly null directory listing into a list, and
 * sendReports walks the three report directories of the backing ReportStore on an executor,
 * sending and deleting matching files and counting them.
 */
package reports;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import installation.InstallationEntry;
import installation.RegistrationStatus;

/**
 * A bundle of values whose meaning depends on its use: an installation entry being built (name is
 * the fid, primary and secondary the tokens, tertiary the expiry, quaternary the creation time,
 * quinary the error), a directory in primary, the report directories of a ReportStore in tertiary
 * to quinary, or a crash reporter backed by a ReportStore.
 */
public final class DataBundle {
    public String name;
    public RegistrationStatus status;
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;
    public Object quinary;
    public Object backing;

    public final void setStatus(RegistrationStatus status) {
        this.status = status;
    }

    public final InstallationEntry build() {
        // primary, secondary and quinary must be Strings or null, and tertiary and quaternary
        // Longs or null, else the casts throw; note that quaternary is passed before tertiary.
        return new InstallationEntry(name, status, (String) primary, (String) secondary, (Long) quaternary,
                (Long) tertiary, (String) quinary);
    }

    /** The files of a listing, none when it is null (a missing directory). */
    public static List toList(File[] files) {
        // Arrays.asList gives a fixed-size view of the array, so callers must not add to or remove
        // from a non-empty result.
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    /**
     * Sends the reports of the backing ReportStore on executor: all of them, or only those whose
     * names start with sessionId. There is no crash server here, so a sent report is logged and
     * leaves the store. The task gives the number sent.
     */
    public final Task sendReports(String sessionId, Executor executor) {
        // Tasks.call runs the work on executor; an exception thrown inside fails the returned task
        // instead of reaching the caller.
        return Tasks.call(executor, () -> {
            // backing must hold a ReportStore, whose fileStore names the directories.
            DataBundle dirs = ((ReportStore) backing).fileStore;
            int sent = 0;
            // Directories are visited in order: reports, priority-reports, native-reports.
            for (Object dir : new Object[] {dirs.tertiary, dirs.quaternary, dirs.quinary}) {
                for (File report : (List<File>) toList(((File) dir).listFiles())) {
                    // A null sessionId sends every file; otherwise a name prefix is enough, so
                    // "s1" also matches "s10_a".
                    if (sessionId == null || report.getName().startsWith(sessionId)) {
                        ReportStore.send(report.getName(), report);
                        // Counted once send returns, whether or not the file was actually deleted.
                        sent++;
                    }
                }
            }
            return sent;
        });
    }
}
