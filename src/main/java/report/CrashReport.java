/*
 * Pairs a report's id with its file; ReportSender passes both to ReportStore.send.
 */
package report;

import java.io.File;

/** A crash report on disk, known by its id. */
public final class CrashReport {
    public final String reportId;
    public final File file;

    public CrashReport(String reportId, File file) {
        this.reportId = reportId;
        this.file = file;
    }
}
