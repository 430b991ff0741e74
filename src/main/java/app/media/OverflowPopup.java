/*
 * Shows the presenter's overflow menu model in a popup anchored to its overflow button, in the
 * menu view's context.
 */
package app.media;

import menu.PopupHelper;

/**
 * The popup of a presenter's overflow items under its overflow button; once dismissed, the
 * presenter lets it go.
 */
public final class OverflowPopup extends PopupHelper {
    public OverflowPopup(ActionMenuPresenter presenter) {
        super(presenter.menuView.getContext(), presenter.menuModel, presenter.overflowButton);
        // Clearing the presenter's field on dismiss keeps it from holding a closed popup.
        getPopup().setOnDismissListener(() -> presenter.overflowPopup = null);
    }
}
