/*
 * Exercises LoginActivity through its WebView. It covers the login URL, and the JsBridge
 * registered as "JsHandler", which the page calls with a method name and a JSON-encoded argument.
 * It also covers back navigation, and the update state that pushes device info into the page and
 * opens links. The first test shows that bridge calls only count while the WebView's current URL
 * is on the SDK's own host. The second starts the activity by intent with GTVState.STATE_UPDATE
 * and drives the WebViewClient by hand.
 */
package vn.melnenix.sdk.ui

import android.content.Intent
import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import vn.melnenix.sdk.GTVEvents
import vn.melnenix.sdk.GTVSdk
import vn.melnenix.sdk.GTVState
import vn.melnenix.sdk.R
import vn.melnenix.sdk.SessionManager
import vn.melnenix.sdk.TestHost
import vn.melnenix.sdk.jsbridge.JsBridge

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private fun webView(activity: LoginActivity) = activity.findViewById<WebView>(R.id.webView)

    /**
     * An EXACTLY measure spec of the given pixel size, used to lay the window out at full screen.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** The page's side of the bridge, as the login page calls it. */
    private fun page(activity: LoginActivity) = shadowOf(webView(activity)).getJavascriptInterface("JsHandler") as JsBridge

    @Test
    fun loginPageSignsInThroughTheBridgeFromItsOwnHostsOnly() {
        val app = TestHost.startSdk()
        GTVSdk.showLoginActivity(app)
        val login = TestHost.started(LoginActivity::class.java)
        val loginUrl = webView(login).url!!
        // Checks the host at the start and the query tail with client_id and client_type at the
        // end.
        assertTrue(loginUrl, loginUrl.startsWith("https://accounts.sdkhost.example/") && loginUrl.endsWith("&client_id=client-1&client_type=normal"))

        // A page from another host is not heard; back walks the page history.
        shadowOf(webView(login)).pushEntryToHistory(loginUrl)
        // Pushing the foreign page last makes it the current URL, so the next bridge call counts
        // as coming from pages.example.
        shadowOf(webView(login)).pushEntryToHistory("https://pages.example/phish")
        // Arguments are JSON-encoded, hence the quoted token.
        page(login).AppSDKexecute("GTVLoginSuccess", "\"token-binh\"")
        assertNull(SessionManager.getToken(app))
        // Back steps through WebView history to the login URL instead of finishing the activity.
        @Suppress("DEPRECATION") login.onBackPressed()
        assertEquals(loginUrl, webView(login).url)
        assertFalse(login.isFinishing)

        // On the login host the call is heard. The token is saved, LOGIN_SUCCESS is emitted, the
        // activity finishes, and an ab_login Airbridge event logs the method name as
        // gtv_login_type.
        page(login).AppSDKexecute("GTVLoginWidthGG", "\"token-an\"")
        TestHost.waitUntil { login.isFinishing }
        assertEquals("token-an", SessionManager.getToken(app))
        assertTrue(GTVEvents.LOGIN_SUCCESS in TestHost.eventNames())
        assertTrue(ShadowLog.getLogsForTag("Airbridge").any { "event ab_login" in it.msg && "gtv_login_type=GTVLoginWidthGG" in it.msg })
    }

    @Test
    fun updatePageGetsDeviceInfoStoresItsTokenAndOpensLinks() {
        val app = RuntimeEnvironment.getApplication()
        SessionManager.saveClientId(app, "client-1")
        val intent = Intent(app, LoginActivity::class.java).putExtra("state", GTVState.STATE_UPDATE)
        // Built directly from an intent, so the test controls the state extra. Only the client id
        // is saved beforehand.
        val update = Robolectric.buildActivity(LoginActivity::class.java, intent).create().start().resume().get()
        val web = shadowOf(webView(update))
        assertEquals("https://id.sdkhost.example/cap-nhat?client_id=client-1&os=android", webView(update).url)

        // Laid out to the screen with the keyboard closed, the page keeps its height and asks for
        // no further layout pass.
        val screen = app.resources.displayMetrics
        val root = update.window.decorView
        root.measure(exactly(screen.widthPixels), exactly(screen.heightPixels))
        root.layout(0, 0, screen.widthPixels, screen.heightPixels)
        // Dispatching the global layout runs any listener on the content view. At full screen
        // height the WebView must be left with no pending layout request.
        update.findViewById<View>(android.R.id.content).viewTreeObserver.dispatchOnGlobalLayout()
        assertFalse(webView(update).isLayoutRequested)

        // The test calls onPageFinished itself. The client is then expected to evaluate
        // window.onReceiveDeviceInfo with device JSON that contains a fingerprint.
        web.webViewClient.onPageFinished(webView(update), webView(update).url)
        assertTrue(web.lastEvaluatedJavascript.startsWith("window.onReceiveDeviceInfo({"))
        assertTrue("\"fingerprint\"" in web.lastEvaluatedJavascript)

        // GTVUpdate stores the token but, unlike a login, keeps the activity open.
        page(update).AppSDKexecute("GTVUpdate", "\"token-binh\"")
        page(update).AppSDKexecute("GTVOpenLink", "\"https://news.example/ban-cap-nhat\"")
        assertEquals("token-binh", SessionManager.getToken(app))
        assertFalse(update.isFinishing)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://news.example/ban-cap-nhat", opened.action to opened.dataString)

        // A link that no installed app opens leaves the page as it is.
        shadowOf(app).checkActivities(true)
        page(update).AppSDKexecute("GTVOpenLink", "\"zalo://chat/123\"")
        assertFalse(update.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
