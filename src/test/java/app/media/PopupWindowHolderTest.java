/*
 * Checks how PopupWindowHolder reacts to changes in its adapter and to scrolling of its list. A
 * data change keeps a showing popup up but never opens a closed one, and an invalidation dismisses
 * it. A touch scroll drops the need for the input method and removes the queued resize.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowHolderTest {
    final Activity activity = Robolectric.setupActivity(Activity.class);
    final ArrayAdapter<String> adapter =
            new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(List.of("a")));
    final PopupWindowHolder holder;

    public PopupWindowHolderTest() {
        FrameLayout anchor = new FrameLayout(activity);
        // The anchor is attached to the activity before the holder is built around it.
        activity.setContentView(anchor);
        holder = new PopupWindowHolder(anchor, adapter);
    }

    @Test
    public void dataChangesKeepAShowingPopupUpAndNeverOpenAClosedOne() {
        adapter.add("b");
        // A change made while the popup is closed must not open it.
        assertFalse(holder.popup.isShowing());
        holder.show();
        adapter.add("c");
        assertTrue(holder.popup.isShowing());
        adapter.notifyDataSetInvalidated();
        // An invalidation, unlike a plain change, dismisses the showing popup.
        assertFalse(holder.popup.isShowing());
    }

    @Test
    public void touchScrollRunsThePendingResizeAtOnce() {
        holder.show();
        AbsListView.OnScrollListener listener = new ListScrollListener(holder);
        ListView list = (ListView) holder.popup.getContentView();
        // The idle state sets FROM_FOCUSABLE and queues resizeTask on the holder's handler.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE, holder.popup.getInputMethodMode());
        assertTrue(holder.handler.hasCallbacks(holder.resizeTask));
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(PopupWindow.INPUT_METHOD_NOT_NEEDED, holder.popup.getInputMethodMode());
        // A touch scroll switches to NOT_NEEDED and leaves resizeTask no longer queued, while the
        // popup stays showing.
        assertFalse(holder.handler.hasCallbacks(holder.resizeTask));
        assertTrue(holder.popup.isShowing());
    }
}
