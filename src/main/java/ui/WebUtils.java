/*
 * Collects static helpers for the SDK's views and template pages: link routing for template
 * layers, web view cache clearing, view detaching, colour parsing and index conversion.
 */
package ui;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.work.SdkLogger;

import app.overlay.TemplateLayer;

/** Helpers that the SDK's views and template pages share. */
public final class WebUtils {
    public static final String REPLAY_URL = "https://macro.ads.example/replay";
    public static final String BACK_URL = "https://macro.ads.example/closeDeprecated";

    private WebUtils() {
    }

    /**
     * Routes a link of a template layer instead of following it. The replay macro restarts the ad,
     * the back macro closes it, and every other URL (the install macro included) goes to the ad to
     * open. Always true: the layer's pages never navigate themselves.
     */
    public static boolean handleUrl(Uri uri, TemplateLayer layer, SdkLogger handler) {
        // The match is on the exact string, so a macro url with any extra query or different case
        // is treated as an ad url.
        String url = uri.toString();
        if (url.equals(REPLAY_URL)) {
            layer.errorReporter.restart();
        } else if (url.equals(BACK_URL)) {
            layer.errorReporter.pause();
        } else {
            // Every non-macro url reaches the layer's errorReporter through loadUrl.
            layer.errorReporter.loadUrl(url);
        }
        // Returning true reports the url as handled, whatever branch ran.
        return true;
    }

    public static void clearCache(WebView webView) {
        // Passing true also clears the web view's disk cache files, not only memory.
        webView.clearCache(true);
    }

    /** Removes the view from its parent, if it has one; null is ignored. */
    public static void detach(View view) {
        // Only a ViewGroup parent can remove children; a null view or one without such a parent is
        // left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        return Color.parseColor(color);
    }

    /** The switch index of a raw 1-based kind: raw 1 is index 0. */
    public static int toIndex(int raw) {
        // Raw 3 maps to index 2.
        return raw - 1;
    }
}
