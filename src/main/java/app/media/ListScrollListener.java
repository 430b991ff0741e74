package app.media;

import android.widget.AbsListView;

public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final PopupWindowHolder owner;

    public ListScrollListener(PopupWindowHolder popupWindowHolder) {
        owner = popupWindowHolder;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // This acts only when a touch scroll starts (1) and the input method mode is not
        // INPUT_METHOD_NOT_NEEDED (2). The posted resizeTask is removed before running it now, so
        // it does not run twice.
        if (i == 1 && owner.popup.getInputMethodMode() != 2 && owner.popup.getContentView() != null) {
            owner.handler.removeCallbacks(owner.resizeTask);
            owner.resizeTask.run();
        }
    }
}
