/*
 * Runs the holder's resize task at once when the user starts dragging the list, after cancelling
 * any queued copy of it.
 */
package app.media;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final PopupWindowHolder owner;

    public ListScrollListener(PopupWindowHolder popupWindowHolder) {
        owner = popupWindowHolder;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Acts only on the start of a finger drag, only when the popup's input-method mode is not
        // INPUT_METHOD_NOT_NEEDED, and only when the popup has content.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && owner.popup.getInputMethodMode() != PopupWindow.INPUT_METHOD_NOT_NEEDED && owner.popup.getContentView() != null) {
            // Removing queued posts first keeps the task from running a second time.
            owner.handler.removeCallbacks(owner.resizeTask);
            owner.resizeTask.run();
        }
    }
}
