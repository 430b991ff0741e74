/*
 * Static helpers that write to Android's log under one fixed tag, so all of the SDK's messages can
 * be filtered together.
 */
package ad.presenter;

import android.util.Log;

/** The SDK's error log. */
public final class Logger {
    public static final String TAG = "AdSdk";

    private Logger() {
    }

    /** Logs a caught error with its stack trace; the caller decides whether to go on. */
    public static void report(Throwable t) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    /** Logs a step of the SDK's work at verbose level. */
    public static void verbose(Object message) {
        Log.v(TAG, String.valueOf(message));
    }
}
