/*
 * Offers a static helper that runs JavaScript in a WebView page.
 */
package web;

import android.webkit.WebView;

/** Runs scripts in the SDK's web views. */
public final class WebViewHelper {
    /** Evaluates the script in the page; its result is not used. */
    public static void evaluate(WebView webView, String script) {
        // The null callback means the script's return value is dropped.
        webView.evaluateJavascript(script, null);
    }
}
