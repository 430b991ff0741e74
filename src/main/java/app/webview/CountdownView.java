/*
 * Overlays a TextView counting down whole seconds on a RingView that fills with progress.
 * setProgress updates both, and the label's text size follows the view height, scaled by a factor
 * picked from the total duration.
 */
package app.webview;

import ad.presenter.Logger;
import shared.PaintConfig;
import ui.Drawable;
import ui.WebUtils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/** A circular progress display with the remaining whole seconds in the center. */
public final class CountdownView extends FrameLayout implements Drawable {
  public final androidx.work.SdkLogger logger;
  public final RingView ringView;
  public final TextView label;
  public final float textScale;

  @Override
  public final void setProgress(int progress, int max) {
    // Remaining time is truncated to whole seconds: max 30000 and progress 12500 give 17500 / 1000
    // = 17.
    label.setText(String.format(Locale.ENGLISH, "%d", (max - progress) / 1000));
    ringView.setProgress(progress, max);
    invalidate();
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    try {
      // Resets the text size from the new height, replacing the size set in the constructor.
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() * textScale);
    } catch (Throwable t) {
      Logger.report(t);
    }
  }

  public CountdownView(
      Context context, PaintConfig colors, int durationMillis, androidx.work.SdkLogger logger) {
    super(context);
    this.logger = logger;
    ringView = new RingView(context, colors, logger);
    addView(ringView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    label = new TextView(context);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() * 0.8f);
    label.setTextColor(WebUtils.parseColor((String) colors.textColor));
    label.setSingleLine();
    addView(label, layoutParams);
    float scale = 0.8f;
    // Longer durations need more digits, so they get smaller text: 45000 ms gives 0.65, 100000 ms
    // or more gives 0.5, and under 10000 ms keeps 0.8.
    if (durationMillis >= 100000) {
      scale = 0.5f;
    } else if (durationMillis >= 10000) {
      scale = 0.65f;
    }
    textScale = scale;
  }
}
