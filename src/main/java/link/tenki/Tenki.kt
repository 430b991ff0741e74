/*
 * Hosts a WebView page inside an Activity, shows an adaptive banner ad above it and passes device
 * settings and push payloads into the page. Each resume loads the settings JSON from
 * SharedPreferences into fields, refreshes the push token and calls saveSettingsAndSync. That
 * method writes the JSON back and, once pageLoaded is true, calls the page's set_cookie,
 * set_register_user and set_push_notification functions. Push payloads that arrive before the page
 * has loaded wait in pendingPushJson and pushPending until the next sync. The WebView and the
 * back-key Toast sit in the companion object, so every instance of the activity shares them.
 */
package link.tenki

import permission.PermissionHelper
import app.webview.AppWebViewClient
import adsdk.AdConfig
import adsdk.AdInitializer
import ad.presenter.Logger
import task.ReconnectTask
import bridge.AdInitListener
import bridge.ContainerLayout
import bridge.JsBridge
import compat.WebViewAction

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.firebase.messaging.FirebaseMessaging

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.security.SecureRandom
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Key handling overrides the back button: a short press goes back in the page history, and a long
 * press or an empty history closes the activity.
 */
@Suppress("ConstPropertyName")
class Tenki : Activity() {
    lateinit var appContext: Context
    /**
     * Set to this instance in onCreate, so the field always points back to the activity that owns
     * it.
     */
    @JvmField var activity: Tenki? = null
    var settingData: String? = null
    @JvmField var progressDialog: ProgressDialog? = null
    var settings: JSONObject? = null
    var userId = ""
    val os = "Android"
    var appVersion = ""
    var pushToken = ""
    /**
     * Zero means the activity has not been paused yet, and onResume's one-hour check treats it
     * that way.
     */
    var lastPauseTime: Long = 0
    /**
     * While false, saveSettingsAndSync and onNewIntent do not call into the page, and push
     * payloads are held back instead.
     */
    var pageLoaded = false
    var settingsSaved = false
    /**
     * Set when the stored client_version differs from appVersion or a push token is dropped. It is
     * cleared only after set_register_user has run in a loaded page.
     */
    var registerPending = false
    var pushPending = false  // when push arrives before page load
    /**
     * Holds only the latest payload held back before page load; a second early push overwrites the
     * first.
     */
    var pendingPushJson = ""
    /**
     * Sent with the first loadUrl and filled in onCreate with the Accept-Language value, such as
     * "ja-JP".
     */
    val headers = HashMap<String, String>()
    /**
     * Returns the application-wide cache directory, which onCreate also uses as the WebView
     * database path.
     */
    override fun getCacheDir(): File {
        return applicationContext.cacheDir
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    @Suppress("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tenki)
        appContext = applicationContext
        activity = this

        // A failure in the first ad SDK setup is reported and then rethrown, so onCreate stops
        // before the WebView is created.
        val config = AdConfig("YOUR_APP_ID")
        try {
            AdInitializer.initialize(this, config)
        } catch (e: Throwable) {
            Logger.report(e)
            throw e
        }

        MobileAds.initialize(this, AdInitListener())
        appContext = applicationContext
        val adContainer: FrameLayout = findViewById(R.id.ad_container)
        val adView = AdView(appContext)
        adContainer.addView(adView)
        adView.adUnitId = "YOUR_AD_UNIT_ID"
        val display = (appContext.getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        // The container usually has not been laid out yet during onCreate and reports width 0, so
        // the full display width is used instead.
        var adWidthPixels = adContainer.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = widthPixels
        }
        // Converts pixels to dp for the adaptive banner, for example 1080 px / 2.75 density = 392
        // dp.
        val adWidth = (adWidthPixels / density).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            appContext, adWidth
        )
        adView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // REQUEST DANGEROUS PERMISSIONS
        if (Build.VERSION.SDK_INT >= 23) {
            // Collects requested permissions whose protection level includes the dangerous flag
            // and that are not yet granted, then asks for all of them in one request.
            val askPermission: MutableList<String> = ArrayList()
            val permissionsInfo: MutableList<PermissionInfo> = ArrayList()
            try {
                val pi: PackageInfo = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_PERMISSIONS
                )
                val requestedPermissions = pi.requestedPermissions
                if (requestedPermissions != null) {
                    for (permissionStr in requestedPermissions) {
                        // A permission that this OS version does not define is skipped.
                        try {
                            permissionsInfo.add(
                                packageManager.getPermissionInfo(
                                    permissionStr, PackageManager.GET_META_DATA
                                )
                            )
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            for (i in permissionsInfo.indices) {
                val permissionInfo: PermissionInfo = permissionsInfo[i]
                // Kotlin infix "and" binds tighter than "==", so the mask is applied before the
                // comparison.
                val isDangerous = permissionInfo.protectionLevel and PermissionInfo.PROTECTION_DANGEROUS == PermissionInfo.PROTECTION_DANGEROUS
                if (isDangerous) {
                    val name: String = permissionInfo.name
                    if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                        askPermission.add(permissionInfo.name)
                    }
                }
            }
            if (!askPermission.isEmpty()) {
                PermissionHelper.request(this@Tenki, askPermission.toTypedArray())
            }
        }
        //CREATE WEBVIEW
        webView = findViewById<View>(R.id.web_view) as WebView
        // A restored instance rebuilds its back/forward history from the bundle, and the initial
        // loadUrl further down is skipped.
        if (savedInstanceState != null) {
            webView!!.restoreState(savedInstanceState)
        }
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.setGeolocationEnabled(true)
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.setDatabasePath(this.cacheDir.absolutePath)
        webView!!.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView!!.setVerticalScrollbarOverlay(true)
        webView!!.isHorizontalScrollBarEnabled = false
        webView!!.webViewClient = AppWebViewClient(this, this)
        webView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // define version
        val packageManager: PackageManager = packageManager
        try {
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            // If the package lookup fails, appVersion stays empty, and that empty value is what
            // the cache check and user agent use.
            appVersion = packageInfo.versionName
        } catch (ignored: PackageManager.NameNotFoundException) {
        }

        // CHECK VERSION AND CLEAR CACHE
        val pref: SharedPreferences = getSharedPreferences("pref", MODE_PRIVATE)
        val lastVersion = pref.getString("last_version", "")
        // Comparing against the version stored on the previous launch clears the WebView cache
        // once after each app update; the first launch also counts as a change because the stored
        // default is empty.
        if (appVersion != lastVersion) { // if not same
            webView!!.clearCache(true) // clear cache
            val edit = pref.edit()
            edit.putString("last_version", appVersion)
            edit.apply()
        }
        // SET USER AGENT
        val defaultUA = webView!!.settings.userAgentString
        // Appends the app version to the WebView's own user agent, for example "... NOADS
        // AndroidTenkiApp/1.2.0".
        val ua = "$defaultUA NOADS AndroidTenkiApp/$appVersion"
        webView!!.settings.userAgentString = ua
        // set JavaScript listener
        webView!!.addJavascriptInterface(JsBridge(this), "Android")
        val languageCode = Locale.getDefault().language + "-" + Locale.getDefault().country
        headers["Accept-Language"] = languageCode
        if (savedInstanceState == null) {
            webView!!.loadUrl("https://app.example/", headers)
        }
        webView!!.webChromeClient = ContainerLayout(this)
        // Handles the launching intent the same way as later ones, so a push payload that opened
        // the app is delivered or queued.
        onNewIntent(this.intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        // The shared WebView and Toast would keep this activity alive, so they are released here,
        // unless a newer instance already holds the WebView.
        if (webView === findViewById<View>(R.id.web_view)) {
            webView!!.destroy()
            webView = null
        }
        toast = null
    }

    /**
     * With page history, a back press goes back one page and shows a hint Toast. startTracking is
     * needed so that holding the key also triggers onKeyLongPress. Without history, the activity
     * finishes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (webView!!.canGoBack()) {
                    event.startTracking()
                    if (toast == null) {
                        toast = Toast
                            .makeText(this, "長押しで終了します", Toast.LENGTH_SHORT)
                    } else {
                        toast!!.setText("長押しで終了します")
                    }
                    toast!!.show()
                    webView!!.goBack()
                    return true
                } else {
                    finish()
                }
            }
            KeyEvent.KEYCODE_MENU -> {
                // Hands the menu key to the page's event_push_menu function and consumes the
                // event.
                webView!!.loadUrl("javascript:event_push_menu();")
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Receives the long back press only because onKeyDown called startTracking; it closes the
     * activity even when history remains.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * Consuming the back key's release stops Activity's default back handling on key up, which
     * would otherwise finish the activity after onKeyDown has already gone back.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Tells the page about low memory through its set_memory_warning function.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        webView!!.loadUrl("javascript:set_memory_warning(1);")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The payload is quoted with JSONObject.quote, which escapes it into a double-quoted
        // string literal, so its text cannot end the function call early.
        if (intent == null) return
        val rawJson = intent.getStringExtra("EXTRA_JSON")
        if (rawJson != null) {
            if (pageLoaded) {
                // quote as a JavaScript string literal
                val quoted = JSONObject.quote(rawJson)
                webView!!.evaluateJavascript("set_push_notification($quoted);", null)
            } else {
                // Waits for the next saveSettingsAndSync after the page has loaded.
                pendingPushJson = rawJson
                pushPending = true
            }
        }
    }

    /**
     * The timestamp is measured against on the next resume to detect a long stay in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        // when app goes to BG
        lastPauseTime = System.currentTimeMillis()
    }

    override fun onRestoreInstanceState(state: Bundle) {
        super.onRestoreInstanceState(state)
        // The history is restored here as well as in onCreate, so the same bundle is applied twice
        // on recreation.
        webView!!.restoreState(state)
    }

    override fun onResume() {
        super.onResume()
        // When Play services is missing or outdated and the user can fix it, a system dialog is
        // shown; request code 9000 identifies it.
        val resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000)!!.show()
            }
        }
        // LOAD SETTINGS
        var userId: String? = ""
        // These locals shadow the fields and keep the empty default when setting_data is missing
        // or lacks a device key, because the JSONException is swallowed.
        var appVersion: String? = ""
        var pushToken: String? = ""
        val pref = getSharedPreferences("pref", MODE_PRIVATE)
        settingData = pref.getString("setting_data", "")
        try {
            // An empty stored string is not valid JSON, so on first run this throws and settings
            // stays as it was.
            settings = JSONObject(settingData)
            userId = settings!!.getJSONObject("device").getString("user_id")
            @Suppress("UNUSED_VARIABLE") val accountType = settings!!.getJSONObject("device").getInt("account_type")
            @Suppress("UNUSED_VARIABLE") val os = settings!!.getJSONObject("device").getString("os")
            appVersion = settings!!.getJSONObject("device").getString("client_version")
            pushToken = settings!!.getJSONObject("device").getString("push_token")
        } catch (ignored: JSONException) {
        }
        // Copies the stored identity into the fields; an empty userId makes saveSettingsAndSync
        // generate a new one.
        this.userId = userId!!
        this.pushToken = pushToken!!
        // VERSION CONVERT
        if (this.appVersion != appVersion) { // if not same
            // A stored client_version that differs from the running appVersion, including none
            // stored, asks the page to register the user again.
            registerPending = true
        }
        // CHECK POST_NOTIFICATIONS
        if (WebViewAction.checkSelfPermission(
                applicationContext, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
        ) {
            // With notifications denied, a stored token is dropped and registration is requested
            // again so the cleared token gets registered.
            if (this.pushToken != "") {
                registerPending = true
                this.pushToken = ""
            }
            // Both branches end in saveSettingsAndSync. On the token branch it runs later, when
            // the task completes, after the rest of onResume.
            saveSettingsAndSync()
        } else {
            // CHECK FCM DEVICE TOKEN
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    saveSettingsAndSync()
                    return@addOnCompleteListener
                }
                // On success the fresh token replaces the stored one; if the fetch fails, the
                // stored token is kept.
                this.pushToken = task.result
                saveSettingsAndSync()
            }
        }
        // RUN AFTER OVER 1H IN BACKGROUND
        val timeNow = System.currentTimeMillis()
        // Time is in whole seconds, so 3,599,999 ms gives 3599 and does not trigger, while
        // 3,600,000 ms does.
        if (lastPauseTime != 0L && (timeNow - lastPauseTime) / 1000 >= 3600) {
            runOnUiThread(ReconnectTask(this))
        }
    }

    /**
     * Saves settings as a device JSON object under "setting_data" and, once the page is loaded,
     * pushes the same string and any pending actions into it.
     */
    fun saveSettingsAndSync() {
        // Generates a 10-character ID. Each character first picks lowercase, uppercase or digit
        // with equal chance, then a value within that class, for example "aZ3kQ9mB0x".
        if (userId.isEmpty()) {
            val random = SecureRandom()
            val str = CharArray(10)
            for (i in 0..9) {
                when (random.nextInt(3)) {
                    0 -> str[i] = (random.nextInt(26) + 'a'.code).toChar()
                    1 -> str[i] = (random.nextInt(26) + 'A'.code).toChar()
                    2 -> str[i] = (random.nextInt(10) + '0'.code).toChar()
                    else -> str[i] = 'a'
                }
            }
            userId = String(str)
        }
        // Stays empty if building the JSON throws, so the page then receives set_cookie("").
        var js = ""
        try {
            if (settings == null) settings = JSONObject()
            // Creates the device object when settings is new or has no device key, so the puts
            // below find it.
            if (settings!!.isNull("device")) settings!!.put("device", JSONObject())
            settings!!.getJSONObject("device").put("user_id", userId)
            settings!!.getJSONObject("device").put("account_type", 0)
            settings!!.getJSONObject("device").put("os", os)
            settings!!.getJSONObject("device").put("client_version", appVersion)
            settings!!.getJSONObject("device").put("push_token", pushToken)
            js = settings.toString()
            val pref = getSharedPreferences("pref", MODE_PRIVATE)
            val editor = pref.edit()
            editor.putString("setting_data", js)
            editor.apply()
        } catch (ignored: JSONException) {
        } catch (ignored: NullPointerException) {
        }
        // Marked saved even when a JSON exception skipped the write.
        settingsSaved = true
        if (pageLoaded) {
            webView!!.evaluateJavascript("set_cookie(" + JSONObject.quote(js) + ");", null)
            // Pending registration and push delivery run only inside the pageLoaded branch, so
            // they carry over to a later call otherwise.
            if (registerPending) {
                webView!!.loadUrl("javascript:set_register_user();")
                registerPending = false
            }
            // Delivers the payload held back by onNewIntent and clears it, so it is sent only
            // once.
            if (pushPending) {
                // quote as a JavaScript string literal
                val quoted = JSONObject.quote(pendingPushJson)
                webView!!.evaluateJavascript("set_push_notification($quoted);", null)
                pendingPushJson = ""
                pushPending = false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView!!.saveState(outState)
    }

    /**
     * Shared across activity instances: onDestroy releases the WebView only when it is still the
     * view in this instance's layout, and it always clears the Toast.
     */
    companion object {
        var webView: WebView? = null
        var toast: Toast? = null
    }
}
