/*
 * Drives the Tenki activity under Robolectric and checks what launch sets up and how the activity
 * responds. The areas covered are the ad SDK and banner, WebView settings and the start URL, the
 * cache kept or cleared by stored version, the progress dialog, link handling and load errors.
 * They also include device settings in the "pref" preferences, the JavaScript calls made once the
 * page reports itself loaded, push payloads, keys, and state across recreation. Tests reach the
 * WebView through Tenki.Companion, which holds the latest activity's view, and they simulate page
 * events by calling its WebViewClient or the bridge directly.
 */
package link.tenki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import bridge.JsBridge;
import com.google.android.gms.ads.AdView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import sdk.AppConfig;
import sdk.SdkCore;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TenkiTest {
    /**
     * The URL loaded on a fresh start; tests also pass it to client callbacks as the page being
     * loaded.
     */
    private static final String START = "https://app.example/";

    /**
     * Robolectric's package manager knows no platform permissions: INTERNET, requested first, stays
     * undefined, as a permission that the running OS lacks would be.
     */
    @Before
    public void definePermissions() {
        definePermission(Manifest.permission.POST_NOTIFICATIONS, PermissionInfo.PROTECTION_DANGEROUS);
    }

    private static void definePermission(String name, int protectionLevel) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.protectionLevel = protectionLevel;
        // Added to the application's shadow package manager, which every activity in the test
        // shares.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
    }

    private static Tenki start(Intent intent) {
        return Robolectric.buildActivity(Tenki.class, intent).setup().get();
    }

    private static ShadowWebView web() {
        // Tenki.Companion holds the WebView of the most recent activity, so after a second start
        // this shadows the new one.
        return shadowOf(Tenki.Companion.getWebView());
    }

    private static void pageLoaded() {
        ((JsBridge) web().getJavascriptInterface("Android")).onPageLoaded();
    }

    private static JSONObject savedDevice(Tenki tenki) throws Exception {
        // With nothing saved, the default "" makes the JSONObject constructor throw JSONException.
        // Callers therefore rely on launch having written settings.
        String json = tenki.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("setting_data", "");
        return new JSONObject(json).getJSONObject("device");
    }

    @Test
    public void launchStartsSdkBannerAndWebView() {
        Tenki tenki = start(null);

        assertEquals("YOUR_APP_ID", ((AppConfig) SdkCore.getInstance().components.config.value).id);
        FrameLayout container = tenki.findViewById(R.id.ad_container);
        AdView adView = (AdView) container.getChildAt(0);
        float density = tenki.getResources().getDisplayMetrics().density;
        // The banner is the screen width in dp, truncated. For example, 1080 px at density 2.625
        // is 411.4, so 411.
        int widthDp = (int) (tenki.getResources().getDisplayMetrics().widthPixels / density);
        assertEquals(widthDp, adView.getAdSize().getWidth());
        // The view's minimum height equals the ad size's height in pixels for this context.
        assertEquals(adView.getAdSize().getHeightInPixels(tenki), adView.getMinimumHeight());
        // POST_NOTIFICATIONS, defined as dangerous in setup, is the first permission of the last
        // request.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(tenki).getLastRequestedPermission().requestedPermissions[0]);

        WebView webView = tenki.findViewById(R.id.web_view);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The app appends its own marker to the default user agent, so only the suffix is checked.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" NOADS AndroidTenkiApp/1.0"));
        assertEquals(START, web().getLastLoadedUrl());
        Locale locale = Locale.getDefault();
        // The header is language-country, such as en-US for Locale.US.
        assertEquals(locale.getLanguage() + "-" + locale.getCountry(),
                web().getLastAdditionalHttpHeaders().get("Accept-Language"));
        // No last_version was stored, so the cache is cleared and the current version 1.0 is
        // recorded.
        assertTrue(web().wasClearCacheCalled());
        assertEquals("1.0", tenki.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("last_version", null));
    }

    @Test
    public void cacheIsKeptForSameVersionAndRestoredStartLoadsNothing() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)
                .edit().putString("last_version", "1.0").commit();
        // A non-null saved Bundle makes this a restored start. With the same version already
        // stored, nothing is cleared and no URL is loaded.
        Robolectric.buildActivity(Tenki.class).create(new Bundle());

        assertFalse(web().wasClearCacheCalled());
        assertNull(web().getLastLoadedUrl());
    }

    @Test
    public void progressDialogFollowsPageLoadAndDestroy() {
        ActivityController<Tenki> controller = Robolectric.buildActivity(Tenki.class).setup();
        Tenki tenki = controller.get();
        WebViewClient client = web().getWebViewClient();

        // The dialog follows the load: shown when a page starts, hidden when it finishes.
        client.onPageStarted(Tenki.Companion.getWebView(), START, null);
        assertTrue(tenki.progressDialog.isShowing());
        client.onPageFinished(Tenki.Companion.getWebView(), START);
        assertFalse(tenki.progressDialog.isShowing());

        client.onPageStarted(Tenki.Companion.getWebView(), START, null);
        // Destroying during a load hides the still-showing dialog and clears the shared WebView
        // reference.
        controller.pause().stop().destroy();
        assertFalse(tenki.progressDialog.isShowing());
        assertNull(Tenki.Companion.getWebView());
    }

    @Test
    public void noDialogWhileFinishing() {
        Tenki tenki = start(null);
        // After finish has been called, a page start shows no dialog.
        tenki.finish();
        web().getWebViewClient().onPageStarted(Tenki.Companion.getWebView(), START, null);
        assertFalse(tenki.progressDialog.isShowing());
    }

    @Test
    public void linkPolicy() {
        Tenki tenki = start(null);
        // Drops activities started during launch, so each check sees only the intent its own call
        // starts.
        shadowOf(tenki).clearNextStartedActivities();
        WebView webView = Tenki.Companion.getWebView();
        WebViewClient client = web().getWebViewClient();

        // A twitter.com share link becomes an ACTION_SEND intent whose text is the decoded text
        // parameter, with %20 giving a space.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://twitter.com/share?text=a%20b"));
        Intent share = shadowOf(tenki).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("a b", share.getStringExtra(Intent.EXTRA_TEXT));

        // A site.example page outside /out/ stays in the WebView: the call returns false and
        // nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://site.example/news"));
        assertNull(shadowOf(tenki).getNextStartedActivity());

        // Links under /out/ and other twitter.com pages open an ACTION_VIEW intent carrying the
        // URL as data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://site.example/out/x"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(tenki).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://twitter.com/home"));
        assertEquals("https://twitter.com/home", shadowOf(tenki).getNextStartedActivity().getDataString());
    }

    @Test
    public void loadErrorBlanksPageAndOkCloses() {
        Tenki tenki = start(null);
        web().getWebViewClient().onReceivedError(Tenki.Companion.getWebView(), -2, "offline", START);
        // Runs whatever the error callback posted to the main looper before the page and alert are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("<html><body></body></html>", web().getLastLoadDataWithBaseURL().data);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert's positive button finishes the activity once the click is processed.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tenki.isFinishing());
    }

    @Test
    public void resumeWritesDeviceBlockAndSyncsOnceLoaded() throws Exception {
        // Stored settings with client_version 0.9 and theme 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("setting_data", "{\"theme\":2,\"device\":{\"user_id\":\"u1\",\"account_type\":0,"
                        + "\"os\":\"Android\",\"client_version\":\"0.9\",\"push_token\":\"\"}}").commit();
        Tenki tenki = start(null);

        // Launch rewrites the device block: user_id is kept, client_version becomes the app's 1.0,
        // and os stays Android.
        JSONObject device = savedDevice(tenki);
        assertEquals("u1", device.getString("user_id"));
        assertEquals("1.0", device.getString("client_version"));
        assertEquals("Android", device.getString("os"));

        pageLoaded();
        // Once the page is loaded, the settings go to it through set_cookie with the JSON quoted
        // as a JavaScript string, hence the escaped quotes around theme.
        String cookie = web().getLastEvaluatedJavascript();
        assertTrue(cookie.startsWith("set_cookie(\"{") && cookie.contains("\\\"theme\\\":2"));
        // Registration follows as a javascript: URL load, after which nothing is left pending.
        assertEquals("javascript:set_register_user();", web().getLastLoadedUrl());
        assertFalse(tenki.getRegisterPending());
    }

    @Test
    public void missingUserIdGetsRandomOne() throws Exception {
        Tenki tenki = start(null);
        // With no stored settings, launch makes a user_id of exactly 10 letters or digits.
        assertTrue(savedDevice(tenki).getString("user_id").matches("[a-zA-Z0-9]{10}"));
    }

    @Test
    public void deniedNotificationsDropToken() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("setting_data", "{\"device\":{\"user_id\":\"u1\",\"account_type\":0,"
                        + "\"os\":\"Android\",\"client_version\":\"1.0\",\"push_token\":\"t1\"}}").commit();
        Tenki tenki = start(null);

        // The notification permission is not granted here, so the stored token t1 is emptied and
        // registration is left pending.
        assertEquals("", savedDevice(tenki).getString("push_token"));
        assertTrue(tenki.getRegisterPending());
    }

    @Test
    public void grantedNotificationsSyncAfterFailedTokenTask() throws Exception {
        // Granting the permission changes the path launch takes. Idling runs what launch posted
        // before the saved settings are checked.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Tenki tenki = start(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tenki.getSettingsSaved());
        assertEquals("1.0", savedDevice(tenki).getString("client_version"));
    }

    @Test
    public void longBackgroundReconnects() {
        ActivityController<Tenki> controller = Robolectric.buildActivity(Tenki.class).setup();
        pageLoaded();
        controller.pause();
        // The last pause is set 3,700,000 ms back, which is 61 min 40 s, so the resume counts as
        // following a long background.
        controller.get().setLastPauseTime(System.currentTimeMillis() - 3_700_000L);
        // Makes the last loaded URL something other than START, so the check below proves that
        // resume reloaded the start page.
        Tenki.Companion.getWebView().loadUrl("javascript:noop();");
        controller.resume();

        assertEquals(START, web().getLastLoadedUrl());
        // After the reload the page is no longer marked as loaded.
        assertFalse(controller.get().getPageLoaded());
    }

    @Test
    public void pushWaitsForPageAndKeepsLatest() {
        ActivityController<Tenki> controller = Robolectric.buildActivity(Tenki.class,
                new Intent().putExtra("EXTRA_JSON", "{\"id\":1}")).setup();
        // Both payloads arrive before the page has loaded, so one is held as pending.
        controller.newIntent(new Intent().putExtra("EXTRA_JSON", "{\"id\":2}"));
        assertTrue(controller.get().getPushPending());

        pageLoaded();
        // On load only the latest payload, id 2, is sent, escaped as a JavaScript string.
        assertEquals("set_push_notification(\"{\\\"id\\\":2}\");", web().getLastEvaluatedJavascript());
        assertFalse(controller.get().getPushPending());

        controller.newIntent(new Intent().putExtra("EXTRA_JSON", "{\"id\":3}"));
        // Once the page is loaded, a new payload is sent at once.
        assertEquals("set_push_notification(\"{\\\"id\\\":3}\");", web().getLastEvaluatedJavascript());
    }

    @Test
    public void keys() {
        Tenki tenki = start(null);
        web().setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, back goes back one page, shows a toast, and does not finish the activity.
        assertTrue(tenki.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web().getGoBackInvocations());
        assertEquals("長押しで終了します", ShadowToast.getTextOfLatestToast());
        assertFalse(tenki.isFinishing());

        // The menu key and low memory are passed to the page as javascript: URL calls.
        tenki.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("javascript:event_push_menu();", web().getLastLoadedUrl());
        tenki.onLowMemory();
        assertEquals("javascript:set_memory_warning(1);", web().getLastLoadedUrl());

        // A long press of back finishes the activity.
        assertTrue(tenki.onKeyLongPress(KeyEvent.KEYCODE_BACK, back));
        assertTrue(tenki.isFinishing());

        Tenki other = start(null);
        // web() now shadows the second activity's WebView. With no history there, back finishes
        // that activity.
        web().setCanGoBack(false);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(other.isFinishing());
    }

    @Test
    public void webViewStateSurvivesRecreateAndGeolocationIsGranted() {
        ActivityController<Tenki> controller = Robolectric.buildActivity(Tenki.class).setup();
        web().pushEntryToHistory("https://site.example/page");
        // Recreating restores the history, so the new WebView's URL is the pushed page.
        controller.recreate();

        assertEquals("https://site.example/page", Tenki.Companion.getWebView().getUrl());
        boolean[] granted = new boolean[1];
        // The prompt's callback receives allow as true for the origin.
        web().getWebChromeClient().onGeolocationPermissionsShowPrompt("https://app.example",
                (GeolocationPermissions.Callback) (origin, allow, retain) -> granted[0] = allow);
        assertTrue(granted[0]);
    }
}
