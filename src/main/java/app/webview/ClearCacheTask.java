package app.webview;

import ui.WebUtils;

import android.webkit.WebView;

/** Runs WebUtils.clearCache on the given WebView. */
public final class ClearCacheTask implements Runnable {
  public final int kind;
  public final WebView webView;

  @Override
  public final void run() {
    // Both kinds clear the cache and differ only in which static field is read first. Kind 0 is
    // posted after a renderer crash.
    switch (kind) {
      case 0:
        // Reading the static field makes sure the posting class is initialized.
        int marker = AppWebViewClient.CLASS_MARKER;
        WebUtils.clearCache(webView);
        return;
      default:
        int hostMarker = WebViewHost.MARKER;
        WebUtils.clearCache(webView);
        return;
    }
  }

  public ClearCacheTask(WebView webView, int kind) {
    this.kind = kind;
    this.webView = webView;
  }
}
