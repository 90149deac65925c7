/*
 * Hosts the web account flow in a WebView and relays its results to the SDK. onCreate loads one of
 * three pages, chosen by the "state" intent extra. Pages on the allowed hosts then talk back
 * through the JsHandler bridge. Login events store the token, fetch user info through GTVSdk and
 * finish the activity once a body arrives. After the first matching page finishes loading, device
 * and version info is pushed into it once. A layout listener shrinks the WebView to the visible
 * area while the soft keyboard is open.
 */
package vn.melnenix.sdk.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import vn.melnenix.sdk.GTVSdk
import vn.melnenix.sdk.R
import vn.melnenix.sdk.SessionManager
import vn.melnenix.sdk.jsbridge.buildDeviceInfoJson
import vn.melnenix.sdk.jsbridge.JsBridge

class LoginActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    /**
     * Adds the app's version name and code to the shared device info JSON. It then passes the JSON
     * as a literal argument to the page's window.onReceiveDeviceInfo, which the page must define.
     */
    private fun sendDeviceInfoToWeb() {
        // get version name and version code from app
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        val versionName = packageInfo.versionName
        val versionCode = packageInfo.versionCode

        val deviceInfo = buildDeviceInfoJson(this).apply {
            put("version_name", versionName)
            put("version_code", versionCode)
        }

        val jsonStr = deviceInfo.toString()

        webView.evaluateJavascript("window.onReceiveDeviceInfo($jsonStr)") {
            Log.d("WebView", "✅ Sent device info to web")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_core_web_view)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        webView = findViewById(R.id.webView)
        // initWebView must run before loadWebLogin so that the settings, client and bridge are in
        // place for the first page.
        initWebView()
        loadWebLogin()
        enableKeyboardResizeFix()
    }

    private fun enableKeyboardResizeFix() {
        val rootView = findViewById<View>(android.R.id.content)
        val webView = findViewById<WebView>(R.id.webView)

        // This runs on every layout pass, and the keypad height is the root height minus the
        // visible frame height.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)

            val screenHeight = rootView.rootView.height
            val visibleHeight = rect.bottom - rect.top
            val keypadHeight = screenHeight - visibleHeight
            val webViewHeight = webView.layoutParams.height

            // More than 15% of the screen hidden counts as the keyboard being open. For example, a
            // 2000 px screen with a 1200 px visible frame gives 800 > 300, so the WebView is set
            // to 1200 px.
            if (keypadHeight > screenHeight * 0.15) {
                // keyboard mở
                webView.layoutParams.height = visibleHeight
            } else {
                // keyboard đóng
                webView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            // Changing layoutParams has no effect until a new layout is requested, and an
            // unchanged height asks for none, or every pass would ask for the next.
            if (webView.layoutParams.height != webViewHeight) webView.requestLayout()
        }
    }

    /**
     * Limits the device info push to once per activity instance, even when several pages load on
     * the matching hosts.
     */
    private var hasSentDeviceInfo = false

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // WebView settings
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.databaseEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        // ✅ Webview finished load
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The overlay is hidden and the WebView shown after every page load, not only the
                // first.
                findViewById<View>(R.id.loadingOverlay).visibility = View.GONE
                webView.visibility = View.VISIBLE
                // send device info to web
                if (!hasSentDeviceInfo &&
                    (url?.contains("id.sdkhost-dev.example") == true || url?.contains("id.sdkhost.example") == true)
                ) {
                    // The flag is set before the send, so the push happens at most once.
                    hasSentDeviceInfo = true
                    sendDeviceInfoToWeb()
                }
            }
        }

        // JS -> Android bridge
        webView.addJavascriptInterface(JsBridge { event, data ->
            runOnUiThread {
                // Reading the page URL happens on the UI thread, and any event is dropped unless
                // the current page's host is in BRIDGE_HOSTS.
                if (!isBridgeHost(webView.url)) {
                    Log.w("JsBridge", "Ignored event from unexpected page: $event")
                    return@runOnUiThread
                }
                when (event) {
                    EVENT_LOGIN_GG,
                    EVENT_LOGIN_FB,
                    EVENT_PLAY_NOW,
                    EVENT_LOGIN_SUCCESS -> {
                        // Surrounding quotes are stripped from the payload before it is stored as
                        // the token. The event name is then reported as the login type.
                        val token = data.trim('"')
                        SessionManager.saveToken(this, token)
                        handleLoginSuccess(event)
                    }

                    // Update and maintenance pages also hand back a token, which is stored, but
                    // the activity stays open.
                    EVENT_UPDATE, EVENT_MAINTENANCE -> {
                        val token = data.trim('"')
                        SessionManager.saveToken(this, token)
                    }

                    EVENT_OPEN_LINK -> {
                        val url = data.trim('"')
                        // Empty links are ignored, and any other value is handed to the system as
                        // a view intent; a link that no installed app opens is logged.
                        if (url.isNotEmpty()) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Log.w("JsBridge", "No app opens link: $url")
                            }
                        }
                    }

                    else -> Log.w("JsBridge", "Unhandled event: $event, data: $data")
                }
            }
        }, "JsHandler")

        // CookieManager
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * Only the parsed host is compared, so the path and query don't matter, and a null URL or one
     * with no host returns false.
     */
    private fun isBridgeHost(url: String?): Boolean {
        val host = url?.let { Uri.parse(it).host } ?: return false
        return host in BRIDGE_HOSTS
    }

    private fun loadWebLogin() {
        // The default WebView user agent is replaced with a fixed mobile browser string before any
        // page loads.
        webView.settings.userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7 Build/TP1A.220624.014) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Mobile Safari/537.36"
        // A missing state extra means login, and an unrecognized value loads nothing, which leaves
        // the loading overlay up.
        val state = intent.getStringExtra("state") ?: "GTVLogin"
        when (state) {
            "GTVUpdate" -> webView.loadUrl(getUpdateUrl(this))
            "GTVLogin" -> webView.loadUrl(getLoginUrl(this))
            "GTVMaintenance" -> webView.loadUrl(getMaintenanceUrl(this))
        }
    }

    private fun handleLoginSuccess(providerSocial: String) {
        // The activity finishes only when the body is non-empty, and a null or empty body leaves
        // it open with nothing further done. A non-empty body is stored through GTVSdk, a login
        // event tagged with providerSocial is tracked and EVENT_LOGIN_SUCCESS is raised.
        GTVSdk.getUserInfo { body ->
            runOnUiThread {
                if (!body.isNullOrEmpty()) {
                    GTVSdk.setAirbridgeUserInfo(body)
                    GTVSdk.trackAirbridgeEvent("ab_login", mapOf("gtv_login_type" to providerSocial))
                    GTVSdk.triggerEvent(EVENT_LOGIN_SUCCESS)
                    finish()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when there
        // is no history left.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The page, its history and the WebView are torn down before the activity's own teardown.
        webView.clearHistory()
        webView.loadUrl("about:blank")
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EVENT_LOGIN_SUCCESS = "GTVLoginSuccess"
        private const val EVENT_LOGIN_GG = "GTVLoginWidthGG"
        private const val EVENT_LOGIN_FB = "GTVLoginWidthFB"
        private const val EVENT_PLAY_NOW = "GTVPlayNow"
        private const val EVENT_UPDATE = "GTVUpdate"
        private const val EVENT_MAINTENANCE = "GTVMaintenance"
        private const val EVENT_OPEN_LINK = "GTVOpenLink"

        /**
         * These hosts are matched exactly, so other subdomains cannot send bridge events.
         */
        private val BRIDGE_HOSTS = setOf(
            "id.sdkhost.example",
            "id.sdkhost-dev.example",
            "accounts.sdkhost.example"
        )

        private const val BASE_URL = "https://accounts.sdkhost.example/auth-connect/api/v2.0/oauth2/auth?scope=account&response_type=token&response_mode=command&state=some_states&redirect_uri=https://default?show_quick_play=true&access_type=offline&os=android"

        /**
         * The client id from SessionManager and the client type are appended to the fixed query
         * as-is. For example, client id 42 ends the URL with &client_id=42&client_type=normal.
         */
        fun getLoginUrl(context: Context, clientType: String = "normal"): String {
            val clientId = SessionManager.getClientId(context)
            return "$BASE_URL&client_id=$clientId&client_type=$clientType"
        }

        /**
         * The update and maintenance URLs differ only in their path and carry the same client_id
         * and os parameters.
         */
        fun getUpdateUrl(context: Context): String {
            val clientId = SessionManager.getClientId(context)
            return "https://id.sdkhost.example/cap-nhat?client_id=$clientId&os=android"
        }

        fun getMaintenanceUrl(context: Context): String {
            val clientId = SessionManager.getClientId(context)
            return "https://id.sdkhost.example/bao-tri?client_id=$clientId&os=android"
        }
    }
}
