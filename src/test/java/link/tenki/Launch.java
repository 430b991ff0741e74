/*
 * Launches the Tenki activity once, after defining the same notification permission as TenkiTest's
 * setup. It then prints the WebView's last loaded URL and its user agent, the class of the ad
 * container's first child, and any dialog that is showing.
 */
package link.tenki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app under Robolectric, the host here, and prints what its screen holds. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // The @Before method of TenkiTest does not run in this class, so it is called directly to
        // define the same permission.
        new TenkiTest().definePermissions();
        Tenki tenki = Robolectric.buildActivity(Tenki.class).setup().get();
        WebView webView = tenki.findViewById(R.id.web_view);
        FrameLayout adContainer = tenki.findViewById(R.id.ad_container);
        // Null when no dialog has been made. That case and a dialog that is not showing both print
        // as none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("URL loaded:  " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("user agent:  " + webView.getSettings().getUserAgentString());
        System.out.println("banner:      " + (adContainer.getChildCount() > 0 ? adContainer.getChildAt(0).getClass().getName() + " in ad_container" : "none"));
        System.out.println("dialog:      " + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() + " showing" : "none"));
    }
}
