/*
 * Implements MenuCallback so that any menu change makes the activity rebuild its options menu.
 */
package window;

import android.app.Activity;

import menu.MenuCallback;
import menu.MenuModel;

/** Has the activity prepare its options menu again when the menu changes. */
public final class WindowCallback implements MenuCallback {
    public final Activity activity;

    public WindowCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuChanged(MenuModel menu) {
        // invalidateOptionsMenu makes the activity call onPrepareOptionsMenu again on its next
        // showing.
        activity.invalidateOptionsMenu();
    }
}
