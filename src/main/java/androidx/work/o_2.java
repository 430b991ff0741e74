package androidx.work;

import android.util.Log;

/** The SDK's handler that its views and template pages are given. */
public final class o_2 {
    private static final o_2 WORK_LOG = new o_2();

    /** The log that work scheduling writes to. */
    public static o_2 w() {
        return WORK_LOG;
    }

    /** Logs a work scheduling step at debug level. */
    public final void s(String tag, String message) {
        Log.d(tag, message);
    }

    /** Logs a failed work scheduling step. */
    public final void v(String tag, String message) {
        Log.e(tag, message);
    }

    public final void v(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /** Logs a work scheduling step at info level, with its exception. */
    public final void z(String tag, String message, Throwable error) {
        Log.i(tag, message, error);
    }

    /** Logs a notice of the SDK. */
    public static void o(String message) {
        Log.w("AdSdk", message);
    }
}
