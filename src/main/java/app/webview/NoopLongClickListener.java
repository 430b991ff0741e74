package app.webview;

import android.view.View;

/** Consumes long clicks without acting on them. */
public final class NoopLongClickListener implements View.OnLongClickListener {

  @Override
  public final boolean onLongClick(View v) {
    // Returning true marks the long click handled, so no other long-click behavior follows.
    return true;
  }
}
