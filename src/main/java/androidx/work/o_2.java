package androidx.work;

import android.util.Log;

/** The SDK's handler that its views and template pages are given. */
public final class o_2 {

    /** Logs a notice of the SDK. */
    public static void o(String message) {
        Log.w("AdSdk", message);
    }
}
