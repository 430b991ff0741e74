/*
 * Opens the SDK's own SharedPreferences file in private mode, so only this app can read it; every
 * call names the same file.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences file. */
public final class PrefsUtil {

    private PrefsUtil() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.five_corp.ad", Context.MODE_PRIVATE);
    }
}
