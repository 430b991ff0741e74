/*
 * Chrome client for the app's WebView that answers geolocation prompts without showing any.
 */
package bridge;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import link.tenki.Tenki;

/**
 * The app WebView's chrome client. The app enables geolocation for its site, so the site's
 * location requests are granted; nothing is remembered across requests.
 */
public final class ContainerLayout extends WebChromeClient {
    public final Tenki host;

    public ContainerLayout(Tenki host) {
        this.host = host;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(
            String origin, GeolocationPermissions.Callback callback) {
        // allow is true and retain is false, so each prompt is answered once and the WebView asks
        // again next time.
        callback.invoke(origin, true, false);
    }
}
