/*
 * Static helper that starts the platform's runtime permission request for an activity, always with
 * REQUEST_CODE, so the answer comes back asynchronously to that same activity.
 */
package permission;

import android.app.Activity;

/** Asks the user for runtime permissions on behalf of an activity. */
public final class PermissionHelper {
    /** The request code the activity sees in onRequestPermissionsResult. */
    public static final int REQUEST_CODE = 1;

    private PermissionHelper() {
    }

    public static void request(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
