/*
 * Decides, for each gesture, between normal view handling, a long press and forwarding to a popup.
 * A down event resets both flags and arms this Runnable for the long-press timeout. A move past
 * the slop cancels that timer and asks the subclass to open the popup. A timeout that fires asks
 * the subclass whether the long press is consumed. The forwarding and consumed flags carry the
 * decision across later events until up or cancel.
 */
package app.media;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import menu.MenuPopup;

/**
 * Turns a drag that starts on its view into touches of a menu popup. Once the finger moves past
 * the touch slop, onForwardingPerformed opens the popup and every later event of the gesture goes
 * to the popup's content, so a press, drag and release picks an item. A press held for the
 * long-press timeout ends in onLongPressPerformed; if that consumes it, the rest of the gesture is
 * swallowed, so the release does not click.
 */
public abstract class TouchForwarder implements View.OnTouchListener, Runnable {
    public final View view;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean forwarding;
    private boolean consumed;

    public TouchForwarder(View view) {
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** The popup to forward to; null while there is none. */
    public abstract MenuPopup getPopup();

    /** Opens the popup; true if the gesture is to be forwarded. */
    public abstract boolean onForwardingPerformed();

    /** True if the long press is consumed. */
    public abstract boolean onLongPressPerformed();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // True for up and cancel, and either one ends the gesture at the bottom of this method.
        boolean ends = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_DOWN) {
            forwarding = false;
            consumed = false;
            downX = event.getX();
            downY = event.getY();
            view.postDelayed(this, ViewConfiguration.getLongPressTimeout());
        } else if (forwarding) {
            forward(event);
        } else if (action == MotionEvent.ACTION_MOVE && !consumed
                && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
            // The drag ends the long-press wait, so run cannot fire while events are being
            // forwarded.
            view.removeCallbacks(this);
            forwarding = onForwardingPerformed();
            if (forwarding) {
                cancelPress();
            }
        }
        // Read before the reset below, so the up that ends a forwarded gesture still returns true.
        boolean handled = forwarding || consumed;
        if (ends) {
            // A tap shorter than the timeout removes the armed run here, and consumed stays set
            // until the next down resets it.
            view.removeCallbacks(this);
            forwarding = false;
        }
        return handled;
    }

    /** The long-press timeout ran out with the finger down and not dragged. */
    @Override
    public void run() {
        consumed = onLongPressPerformed();
        if (consumed) {
            cancelPress();
        }
    }

    /** Ends the view's own handling of the gesture, which gets no more events of it. */
    private void cancelPress() {
        long now = SystemClock.uptimeMillis();
        // A synthetic cancel at 0,0 with no meta state, sent so the view clears its pressed state
        // and its pending tap callbacks.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        view.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** Sends the event to the popup's content, in the content's coordinates. */
    private void forward(MotionEvent event) {
        MenuPopup popup = getPopup();
        // Events that arrive before the popup is showing are dropped, not queued.
        if (popup == null || !popup.isShowing()) {
            return;
        }
        View content = popup.getContentView();
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationOnScreen(from);
        content.getLocationOnScreen(to);
        MotionEvent moved = MotionEvent.obtainNoHistory(event);
        // Offsets by the screen distance between the two views. With this view at (100, 400) and
        // the content at (80, 450), a touch at (10, 10) here lands at (30, -40) in the content.
        moved.offsetLocation(from[0] - to[0], from[1] - to[1]);
        content.dispatchTouchEvent(moved);
        moved.recycle();
    }
}
