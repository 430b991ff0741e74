/*
 * Draws a filled oval with a ring on top. The ring's front arc grows clockwise from the top as
 * progress rises, and the back arc covers the rest. setProgress stores the values, and
 * onSizeChanged keeps the drawing bounds inset 5 px from each edge.
 */
package app.webview;

import ad.presenter.Logger;
import shared.PaintConfig;
import ui.Drawable;
import ui.WebUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A circular ring whose filled arc reflects elapsed progress. */
public final class RingView extends View implements Drawable {
  public final androidx.work.SdkLogger logger;
  public final Paint backPaint;
  public final Paint frontPaint;
  public final Paint ovalPaint;
  public RectF bounds;
  /**
   * Both start at 1 so the first draw divides by a nonzero max; any later max must also stay
   * nonzero, since onDraw divides by it.
   */
  public int progress = 1;
  public int max = 1;

  @Override
  public final void setProgress(int progress, int max) {
    this.progress = progress;
    this.max = max;
    invalidate();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawOval(bounds, ovalPaint);
    // The product and quotient are computed in integers before conversion. Progress 250 of max
    // 1000 gives 90 degrees, so the front arc sweeps 90 clockwise from the top and the back arc
    // sweeps the other 270 counterclockwise from the same point.
    float consumed = progress * 360 / max;
    canvas.drawArc(bounds, 270f, -(360f - consumed), false, backPaint);
    canvas.drawArc(bounds, -90f, consumed, false, frontPaint);
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    try {
      bounds = new RectF(5f, 5f, w - 5f, h - 5f);
      invalidate();
    } catch (Throwable t) {
      Logger.report(t);
    }
  }

  public RingView(Context context, PaintConfig colors, androidx.work.SdkLogger logger) {
    super(context);
    this.logger = logger;
    backPaint = new Paint();
    backPaint.setColor(WebUtils.parseColor((String) colors.backColor));
    backPaint.setStyle(Paint.Style.STROKE);
    frontPaint = new Paint();
    frontPaint.setColor(WebUtils.parseColor((String) colors.frontColor));
    frontPaint.setStyle(Paint.Style.STROKE);
    frontPaint.setStrokeWidth(5f);
    ovalPaint = new Paint();
    ovalPaint.setColor(WebUtils.parseColor((String) colors.ovalColor));
    bounds = new RectF(5f, 5f, getWidth() - 5f, getHeight() - 5f);
  }
}
