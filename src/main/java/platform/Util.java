/*
 * Reads the device's API level once, when the class is first loaded.
 */
package platform;

import android.os.Build;

/** Facts about the platform the SDK runs on. */
public final class Util {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private Util() {
    }
}
