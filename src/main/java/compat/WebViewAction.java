/*
 * Checks a permission for the calling process through Context.checkPermission, using its own pid
 * and uid.
 */
package compat;

import android.content.Context;
import android.os.Process;

/** Permission checks that work on every API level the app runs on. */
public final class WebViewAction {

    private WebViewAction() {
    }

    /** PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
