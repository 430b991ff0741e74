/*
 * Routes WebView callbacks by a kind fixed at construction. Kind 3, built around a Tenki host,
 * shows a progress dialog while pages load, blanks failed pages behind an alert, and hands share
 * links and outside links to other activities. Kinds 0, 1 and 2 pass URLs to WebUtils.handleUrl
 * with the layer and listener, and kind 2 also reports renderer loss and clears the cache
 * afterwards. Callbacks with no case for the kind use the WebViewClient default.
 */
package app.webview;

import dialog.ClickHandler;
import events.Event;
import link.tenki.Tenki;
import app.overlay.TemplateLayer;
import media.PlayerError;
import ui.WebUtils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Handles link navigation, page progress and renderer crashes according to its kind. */
public final class AppWebViewClient extends WebViewClient {
  /**
   * Always 0; ClearCacheTask reads it before clearing the cache.
   */
  public static final int CLASS_MARKER;
  /**
   * For kind 3, owner is a Tenki host and context a Context; for other kinds, owner is a listener
   * and context a TemplateLayer.
   */
  public final int kind;
  public final java.lang.Object owner;
  public final Object context;

  static {
    CLASS_MARKER = 0;
  }

  public AppWebViewClient(Tenki host, Context context) {
    super();
    kind = 3;
    owner = host;
    this.context = context;
    // Created once and reused: shown on each page start and dismissed on each page finish, in both
    // cases only while the host activity is not finishing.
    host.progressDialog = new ProgressDialog(context);
    host.progressDialog.setIndeterminate(true);
    host.progressDialog.setMessage("読み込み中..");
  }

  @Override
  public final void onPageFinished(WebView webView, java.lang.String url) {
    switch (kind) {
      case 3:
        super.onPageFinished(webView, url);
        Tenki host = (Tenki) owner;
        if (host.progressDialog != null && !host.activity.isFinishing()) {
          host.progressDialog.dismiss();
        }
        return;
      default:
        super.onPageFinished(webView, url);
        return;
    }
  }

  @Override
  public final void onPageStarted(WebView view, java.lang.String url, Bitmap favicon) {
    switch (kind) {
      case 3:
        super.onPageStarted(view, url, favicon);
        Tenki host = (Tenki) owner;
        if (host.progressDialog != null && !host.activity.isFinishing()) {
          host.progressDialog.show();
        }
        return;
      default:
        super.onPageStarted(view, url, favicon);
        return;
    }
  }

  @Override
  public final void onReceivedError(
      WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl) {
    switch (kind) {
      case 3:
        // Replaces the failed page with an empty document before the alert appears.
        view.loadDataWithBaseURL(null, "<html><body></body></html>", "text/html", "utf-8", null);
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) context);
        builder.setMessage("本アプリケーションはネットワークの接続が必要です。電波状態の良い場所で再度起動してください。");
        builder.setPositiveButton("OK", new ClickHandler(this, 1));
        builder.create();
        if (!((Tenki) owner).activity.isFinishing()) {
          builder.show();
        }
        return;
      default:
        super.onReceivedError(view, errorCode, description, failingUrl);
        return;
    }
  }

  @Override
  public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    switch (kind) {
      case 2:
        String message =
            "onRenderProcessGone, didCrash:"
                + detail.didCrash()
                + ", rendererPriorityAtExit: "
                + detail.rendererPriorityAtExit();
        TemplateLayer layer = (TemplateLayer) context;
        Event event = new Event(PlayerError.RENDER_PROCESS_GONE, message, null, null);
        layer.errorReporter.reportEvent(event);
        // Posting to the main looper runs the cache clear after this callback returns. Returning
        // true tells the WebView the app handled the loss, so the app process is not killed.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ClearCacheTask(view, 0));
        return true;
      default:
        return super.onRenderProcessGone(view, detail);
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    switch (kind) {
      case 1:
        return WebUtils.handleUrl(
            request.getUrl(), (TemplateLayer) context, (androidx.work.SdkLogger) owner);
      case 2:
        return WebUtils.handleUrl(
            request.getUrl(), (TemplateLayer) context, (androidx.work.SdkLogger) owner);
      default:
        return super.shouldOverrideUrlLoading(view, request);
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, java.lang.String url) {
    switch (kind) {
      case 0:
        Uri uri = Uri.parse(url);
        return WebUtils.handleUrl(uri, (TemplateLayer) context, (androidx.work.SdkLogger) owner);
      case 3:
        // For a share link, all text after the first '=' is decoded as the share text:
        // '...?text=Hi%20there' shares 'Hi there', and any later parameters stay in it.
        boolean isShareLink = url.matches("https?://twitter.com/.*");
        boolean handled = true;
        if (isShareLink) {
          Matcher matcher = Pattern.compile("=(.+)").matcher(url);
          if (matcher.find()) {
            java.lang.String shareText;
            try {
              shareText = URLDecoder.decode(matcher.group(1), "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
              shareText = "";
            }
            view.stopLoading();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setType("text/plain");
            ((Tenki) owner).startActivity(shareIntent);
            return handled;
          }
        }
        // Also reached by a share link with no '='. URLs matching the site pattern outside /out/
        // return false, so the WebView loads them itself. Any other URL is stopped and opened
        // through ACTION_VIEW, returning true.
        if (url.matches("https://site.example.*") && !url.matches(".*/out/.*")) {
          handled = false;
        } else {
          view.stopLoading();
          Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          ((Tenki) owner).startActivity(viewIntent);
        }
        return handled;
      default:
        return super.shouldOverrideUrlLoading(view, url);
    }
  }

  /**
   * Sets no progress dialog. Kind 3 behavior needs the Tenki constructor, since those callbacks
   * read the dialog and activity from a Tenki owner.
   */
  public AppWebViewClient(TemplateLayer layer, androidx.work.SdkLogger listener, int kind) {
    super();
    this.kind = kind;
    context = layer;
    owner = listener;
  }
}
