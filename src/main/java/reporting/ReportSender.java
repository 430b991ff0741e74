/*
 * send hands one report to ReportStore.send, which logs it and deletes its file, then counts it
 * and completes the caller's task source with the report; backoffExponent is derived from that
 * count.
 */
package reporting;

import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.atomic.AtomicInteger;
import report.CrashReport;
import reports.ReportStore;

/**
 * Sends crash reports one at a time, at most ratePerMinute a minute, waiting longer after each
 * (task.TaskRunnable type 14). There is no crash server here (as for reports.DataBundle), so a sent
 * report is logged and leaves the disk. counters.pending counts the reports waiting to be sent.
 */
public final class ReportSender {
    public final double ratePerMinute;
    public final double backoffBase;
    public final Counters counters = new Counters();
    /** The reports sent so far. */
    public int sent;

    public ReportSender(double ratePerMinute, double backoffBase) {
        this.ratePerMinute = ratePerMinute;
        this.backoffBase = backoffBase;
    }

    public static final class Counters {
        /**
         * An AtomicInteger, so threads can change the count without a lock.
         */
        public final AtomicInteger pending = new AtomicInteger();
    }

    public final void send(CrashReport report, TaskCompletionSource source) {
        ReportStore.send(report.reportId, report.file);
        sent++;
        // trySetResult completes the source only if it is still open; an already completed source
        // is left as it was.
        source.trySetResult(report);
    }

    /** Each report waits one step longer than the one before: the first 0, the second 1. */
    public final int backoffExponent() {
        // Read after a send: after 1 send it gives 0, after 3 it gives 2; before any send it is
        // -1.
        return sent - 1;
    }
}
