/*
 * Holds nothing but the constant MARKER.
 */
package app.webview;

/** A host of SDK web views that posts ClearCacheTask's other kind; MARKER initializes it. */
public final class WebViewHost {
    public static final int MARKER = 0;
}
