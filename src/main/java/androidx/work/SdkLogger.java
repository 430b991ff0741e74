/*
 * A thin wrapper over Android's Log with one shared instance for work scheduling. Instances hold
 * no state, so every instance writes to the same log.
 */
package androidx.work;

import android.util.Log;

/** The SDK's logger: the one that work scheduling writes to, and the one that its views and template pages are given. */
public final class SdkLogger {
    /**
     * Created eagerly when the class loads, so get never returns null.
     */
    private static final SdkLogger WORK_LOG = new SdkLogger();

    /** The log that work scheduling writes to. */
    public static SdkLogger get() {
        return WORK_LOG;
    }

    /** Logs a work scheduling step at debug level. */
    public final void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** Logs a failed work scheduling step. */
    public final void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Like the two-argument error, but with the exception's stack trace attached.
     */
    public final void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /** Logs a work scheduling step at info level, with its exception. */
    public final void info(String tag, String message, Throwable error) {
        Log.i(tag, message, error);
    }

    /** Logs a notice of the SDK. */
    public static void warn(String message) {
        // Static and fixed to the "AdSdk" tag, which is the same tag ad.presenter.Logger uses.
        Log.w("AdSdk", message);
    }
}
