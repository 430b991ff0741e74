/*
 * Keeps the holder's popup in step with its adapter. A data change re-shows the popup, but only
 * while it is already showing. Invalidation dismisses it.
 */
package app.media;

import android.database.DataSetObserver;

public final class AdapterDataObserver extends DataSetObserver {
    public final PopupWindowHolder owner;

    public AdapterDataObserver(PopupWindowHolder popupWindowHolder) {
        owner = popupWindowHolder;
    }

    private void refreshPopup() {
        if (owner.popup.isShowing()) {
            owner.show();
        }
    }

    private void dismissPopup() {
        owner.dismiss();
    }

    @Override
    public final void onChanged() {
        refreshPopup();
    }

    @Override
    public final void onInvalidated() {
        dismissPopup();
    }
}
