/*
 * Exposes one method that the page's JavaScript can call and forwards it to the host activity.
 */
package bridge;

import android.webkit.JavascriptInterface;

import link.tenki.Tenki;

/** The object the page reaches as "Android". */
public final class JsBridge {
    public final Tenki host;

    public JsBridge(Tenki host) {
        this.host = host;
    }

    /**
     * The page calls Android.onPageLoaded() once it can take calls. Settings that were already
     * saved are sent now, with any pending registration and push; otherwise the next save sends
     * them. JavaScript calls arrive on a background thread, so the work runs on the UI thread.
     */
    @JavascriptInterface
    public final void onPageLoaded() {
        host.runOnUiThread(() -> {
            // The flag is set before the saved check, so a save made after this point knows the
            // page can take calls.
            host.setPageLoaded(true);
            if (host.getSettingsSaved()) {
                host.saveSettingsAndSync();
            }
        });
    }
}
