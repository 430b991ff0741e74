/*
 * Calls the target's onTap with the release coordinates when a touch ends inside the view, widened
 * by the system touch slop. Other events are not consumed, and any error is reported and treated
 * as unhandled.
 */
package app.webview;

import ad.presenter.Logger;
import shared.Pool;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** Forwards a tap released within the view's bounds, widened by the touch slop, to its target. */
public final class TapDismissListener implements View.OnTouchListener {
  public final int touchSlop;
  public final Pool target;
  public final androidx.work.SdkLogger logger;

  @Override
  public final boolean onTouch(View v, MotionEvent ev) {
    try {
      // Width and height are clamped to at least 1. With width 100 and slop 8, any x from -8 to
      // 108 passes.
      int width = Math.max(v.getWidth(), 1);
      int height = Math.max(v.getHeight(), 1);
      float x = ev.getX();
      float y = ev.getY();
      if (ev.getActionMasked() != MotionEvent.ACTION_UP) return false;
      if (x < -touchSlop || x > width + touchSlop || y < -touchSlop || y > height + touchSlop) {
        return false;
      }
      target.onTap(x, y);
      return true;
    } catch (Throwable t) {
      Logger.report(t);
      return false;
    }
  }

  public TapDismissListener(Context context, Pool target, androidx.work.SdkLogger logger) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    this.target = target;
    this.logger = logger;
  }
}
