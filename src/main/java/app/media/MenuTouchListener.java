/*
 * Links drag-to-open gestures on the overflow button to the presenter's overflow menu. It reports
 * the popup currently in use, opens the menu when forwarding begins, and hides the menu on a long
 * press.
 */
package app.media;

import android.view.View;

import menu.MenuPopup;
import menu.PopupHelper;

public final class MenuTouchListener extends TouchForwarder {
    public final OverflowButton overflowButton;

    public MenuTouchListener(OverflowButton overflowButton, View view) {
        super(view);
        this.overflowButton = overflowButton;
    }

    @Override
    public final MenuPopup getPopup() {
        PopupHelper popupHelper = this.overflowButton.menu.overflowPopup;
        // Returns null while the presenter holds no overflow popup helper.
        if (popupHelper == null) {
            return null;
        }
        return popupHelper.getPopup();
    }

    @Override
    public final boolean onForwardingPerformed() {
        this.overflowButton.menu.showOverflowMenu();
        return true;
    }

    @Override
    public final boolean onLongPressPerformed() {
        ActionMenuPresenter actionMenuPresenter = this.overflowButton.menu;
        // While an open is still pending, the long press is not consumed and the menu is not
        // hidden.
        if (actionMenuPresenter.pendingOpenTask != null) {
            return false;
        }
        actionMenuPresenter.hideOverflowMenu();
        return true;
    }
}
