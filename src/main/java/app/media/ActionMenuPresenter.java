/*
 * Adds an overflow button to a menu view and manages a popup of the menu's items. showOverflowMenu
 * posts a TaskRunnable that opens an OverflowPopup later, and pendingOpenTask blocks a second post
 * in the meantime. hideOverflowMenu dismisses a popup once one exists. Both methods read
 * overflowPopup, and it and pendingOpenTask are the state they share.
 */
package app.media;

import android.view.ViewGroup;

import compat.TooltipHelper;
import link.tenki.R;
import menu.MenuModel;
import menu.PopupHelper;

/**
 * Puts an overflow button in a menu view and shows the menu's overflow items in a popup under it.
 * Opening is posted to the menu view (TaskRunnable type 0), so it waits for the view's next
 * frame; pendingOpenTask is that open while it waits.
 */
public final class ActionMenuPresenter {
    public final MenuModel menuModel;
    public final ViewGroup menuView;
    public final OverflowButton overflowButton;
    public PopupHelper overflowPopup;
    public TaskRunnable pendingOpenTask;

    public ActionMenuPresenter(MenuModel menuModel, ViewGroup menuView) {
        this.menuModel = menuModel;
        this.menuView = menuView;
        // The button is built with this presenter and the menu's context.
        overflowButton = new OverflowButton(this, menuView.getContext());
        // The button's default style attribute names no style in this app's resources, so its
        // image, background and description are set here.
        overflowButton.setImageResource(R.drawable.overflow_button);
        overflowButton.setBackgroundResource(R.drawable.overflow_background);
        overflowButton.setContentDescription(menuView.getContext().getString(R.string.more_options));
        // The tooltip reuses the description set just above, so it must come after
        // setContentDescription.
        TooltipHelper.setTooltipText(overflowButton, overflowButton.getContentDescription());
        // Added only after styling, so the button is complete when it joins the menu.
        menuView.addView(overflowButton);
    }

    /** Posts the open of the overflow popup, unless it shows, is posted or the menu has no items. */
    public final boolean showOverflowMenu() {
        // Any one of three guards returns false and posts nothing: a popup already showing, an
        // open already posted, or no items to show.
        if ((overflowPopup != null && overflowPopup.getPopup().isShowing()) || pendingOpenTask != null
                || menuModel.items.isEmpty()) {
            return false;
        }
        pendingOpenTask = new TaskRunnable(0, this, new OverflowPopup(this));
        // Posting defers the open to the view's message queue, so it runs on the UI thread after
        // the current work finishes.
        menuView.post(pendingOpenTask);
        return true;
    }

    public final boolean hideOverflowMenu() {
        // With no popup built yet there is nothing to dismiss; pendingOpenTask is not cleared
        // here, so an open that was already posted still runs.
        if (overflowPopup == null) {
            return false;
        }
        overflowPopup.getPopup().dismiss();
        return true;
    }
}
