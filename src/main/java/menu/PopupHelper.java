/*
 * Builds a MenuPopup for a menu once and shows it as a drop-down under the anchor view.
 */
package menu;

import android.content.Context;
import android.view.View;

/** Shows a menu's popup under an anchor view. */
public class PopupHelper {
    public final View anchorView;
    private final MenuPopup popup;

    public PopupHelper(Context context, MenuModel menu, View anchorView) {
        this.anchorView = anchorView;
        this.popup = new MenuPopup(context, menu);
    }

    public final MenuPopup getPopup() {
        return popup;
    }

    /** Shows the popup unless it shows already; false without an anchor to show it under. */
    public final boolean tryShow() {
        if (popup.isShowing()) {
            // A popup that is already showing counts as success, so repeated calls never show it
            // twice.
            return true;
        }
        if (anchorView == null) {
            return false;
        }
        // Shown with zero offsets, because useOffsets is false.
        showPopup(0, 0, false, false);
        return true;
    }

    /** Shows the popup under the anchor, moved by the offsets if useOffsets; the menu has no title to show. */
    public final void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        // When useOffsets is false, both offsets are forced to 0; for example, (12, 8, false)
        // shows the popup flush under the anchor.
        popup.showAsDropDown(anchorView, useOffsets ? xOffset : 0, useOffsets ? yOffset : 0);
    }
}
