/*
 * Exercises the overflow button, its popup and touch forwarding inside a Robolectric activity that
 * counts how often its options menu is invalidated. Each test attaches the bar to the activity and
 * builds an ActionMenuPresenter over a one-item menu. It then drives clicks, drags, long presses
 * or detachment of the bar. Opening is never immediate. A pendingOpenTask is queued on the paused
 * main looper, and idle() runs it. After that the popup is showing, the task field is back to null
 * and the menu has been invalidated once.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import menu.MenuModel;
import window.WindowCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverflowMenuTest {
    /** Counts how often its options menu is invalidated. */
    public static final class MenuActivity extends Activity {
        int invalidated;

        @Override
        public void invalidateOptionsMenu() {
            // Counts the call without calling super, so each test can read exactly how many
            // invalidations the presenter caused.
            invalidated++;
        }
    }

    private MenuActivity activity;
    private LinearLayout bar;
    private MenuModel menu;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        bar = new LinearLayout(activity);
        menu = new MenuModel();
        menu.items.add("Settings");
        // The window callback wraps the activity, so opening the menu reaches
        // invalidateOptionsMenu on it.
        menu.callback = new WindowCallback(activity);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including a pending open task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(int action, float y) {
        // Every event has x fixed at 10 and zero down and event times; only the action and y vary.
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    @Test
    public void buttonOpensMenuOnClickAndCentresHotspot() {
        activity.setContentView(bar);
        ActionMenuPresenter presenter = new ActionMenuPresenter(menu, bar);
        OverflowButton button = presenter.overflowButton;
        assertTrue(button.isClickable() && button.isFocusable());
        assertEquals("More options", button.getTooltipText());

        // The click only queues the open; nothing shows until idle runs the task.
        assertTrue(button.performClick());
        assertNotNull(presenter.pendingOpenTask);
        idle();
        assertTrue(presenter.overflowPopup.getPopup().isShowing());
        assertNull(presenter.pendingOpenTask);
        assertEquals(1, activity.invalidated);

        button.setPadding(8, 0, 0, 0);
        button.layout(0, 0, 48, 40);
        Rect hotspot = new Rect();
        button.getBackground().getHotspotBounds(hotspot);
        // With left padding 8 and bounds 48x40, the hotspot is a 48-pixel square centred at x
        // (8+48)/2 = 28 and y 40/2 = 20. That gives 28±24 = 4..52 and 20±24 = -4..44.
        assertEquals(new Rect(4, -4, 52, 44), hotspot);
    }

    @Test
    public void clickListenerTakesTheClick() {
        activity.setContentView(bar);
        ActionMenuPresenter presenter = new ActionMenuPresenter(menu, bar);
        List<String> clicks = new ArrayList<>();
        presenter.overflowButton.setOnClickListener(v -> clicks.add("click"));
        // A listener set by the caller takes the click in place of the presenter's, so no open is
        // queued.
        presenter.overflowButton.performClick();
        assertEquals(1, clicks.size());
        assertNull(presenter.pendingOpenTask);
    }

    @Test
    public void detachedMenuViewShowsNothingButClearsPendingOpen() {
        activity.setContentView(bar);
        ActionMenuPresenter presenter = new ActionMenuPresenter(menu, bar);
        assertTrue(presenter.showOverflowMenu());
        ((ViewGroup) bar.getParent()).removeView(bar);
        // The queued open runs after the bar has left its parent. No popup is created, yet the
        // task field is still cleared and the menu is invalidated once.
        idle();
        assertNull(presenter.overflowPopup);
        assertNull(presenter.pendingOpenTask);
        assertEquals(1, activity.invalidated);
    }

    @Test
    public void dragIsForwardedToThePopup() {
        activity.setContentView(bar);
        ActionMenuPresenter presenter = new ActionMenuPresenter(menu, bar);
        OverflowButton button = presenter.overflowButton;
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        // A move of 190 pixels from the down point is consumed by the button and queues the popup
        // open.
        assertTrue(button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200)));
        idle();
        List<Integer> forwarded = new ArrayList<>();
        // The listener is attached only after the popup exists, so it records just the events that
        // follow.
        presenter.overflowPopup.getPopup().getContentView().setOnTouchListener((v, e) -> forwarded.add(e.getActionMasked()));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 210));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 210));
        // Later moves and the up are passed on to the popup's content, and lifting the finger
        // leaves the popup open.
        assertEquals(List.of(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), forwarded);
        assertTrue(presenter.overflowPopup.getPopup().isShowing());
    }

    @Test
    public void longPressHidesMenuUnlessOpenIsPending() {
        activity.setContentView(bar);
        ActionMenuPresenter presenter = new ActionMenuPresenter(menu, bar);
        MenuTouchListener listener = new MenuTouchListener(presenter.overflowButton, presenter.overflowButton);
        presenter.showOverflowMenu();
        // While the open is still pending, a long press is not handled and does not cancel the
        // queued open.
        assertFalse(listener.onLongPressPerformed());
        idle();
        assertTrue(presenter.overflowPopup.getPopup().isShowing());

        presenter.overflowButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        // Holding a down for the full long-press timeout dismisses the shown popup and clears the
        // field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        assertNull(presenter.overflowPopup);
    }
}
