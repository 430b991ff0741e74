package app.webview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Adds child views with the stored layout params. */
public final class ParamsFrameLayout extends FrameLayout {
  public FrameLayout.LayoutParams layoutParams;

  /**
   * Children added without params take the stored layoutParams, so set them before adding.
   */
  @Override
  public final void addView(View child) {
    addView(child, layoutParams);
  }

  public ParamsFrameLayout(Context context) {
    super(context);
  }
}
