/*
 * Wraps an adapter's list in a focusable, wrap-content popup that drops down below an anchor view.
 * The list's scroll listener and the adapter's data observer each receive this holder. show either
 * places the popup or lays it out again. While the popup may still need the input method, show
 * schedules resizeTask, which turns that need off and shows the popup again. That second show
 * finds the mode off and posts nothing more.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A list shown in a popup below its anchor. It follows its adapter (AdapterDataObserver) and its
 * list's scrolling (ListScrollListener).
 */
public final class PopupWindowHolder {
    public final View anchor;
    public final PopupWindow popup;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lets the popup lie over the input method, so it has the room to show more of its list. Posted
     * by show while the input method may be needed.
     */
    public final Runnable resizeTask;

    public PopupWindowHolder(View anchor, ListAdapter adapter) {
        this.anchor = anchor;
        ListView list = new ListView(anchor.getContext());
        list.setAdapter(adapter);
        list.setOnScrollListener(new ListScrollListener(this));
        adapter.registerDataSetObserver(new AdapterDataObserver(this));
        // The final true makes the popup focusable, so it takes key input.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        resizeTask = () -> {
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            show();
        };
    }

    /** Shows the popup, or lays it out anew when it is already showing. */
    public final void show() {
        if (popup.isShowing()) {
            // Width and height of -1 keep the current size while the popup follows the anchor.
            popup.update(anchor, -1, -1);
        } else {
            popup.showAsDropDown(anchor);
        }
        if (popup.getInputMethodMode() != PopupWindow.INPUT_METHOD_NOT_NEEDED) {
            // Removing the task first keeps only one resize pending, so repeated shows within 250
            // ms push it back instead of stacking.
            handler.removeCallbacks(resizeTask);
            handler.postDelayed(resizeTask, 250);
        }
    }

    public final void dismiss() {
        // Cancelled before dismissing, so a pending resize cannot show the popup again afterwards.
        handler.removeCallbacks(resizeTask);
        popup.dismiss();
    }
}
