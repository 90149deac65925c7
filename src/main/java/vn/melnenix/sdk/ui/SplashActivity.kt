/*
 * Shows a splash layout, asks for notification permission through GTVSdk, then after a one-second
 * delay either resumes the stored session or sends the user to the login screen. With a stored
 * token it fetches user info: a non-empty body is passed to setAirbridgeUserInfo and fires a
 * "GTVLoginSuccess" event. An empty or null body, or no token at all, clears the token and opens
 * login. Every branch ends with finish(), so the splash never stays on the back stack.
 */
package vn.melnenix.sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import vn.melnenix.sdk.GTVSdk
import vn.melnenix.sdk.R
import vn.melnenix.sdk.SessionManager

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The callback's boolean is handed on, but the delayed session check runs whether or not
        // permission was granted.
        GTVSdk.requestNotification(this) {
            handleNotificationResult(this,it)
        }
    }
    @SuppressLint("SuspiciousIndentation")
    private fun handleUserInfo(activity: SplashActivity, body: String?) {
            // The branch runs on the UI thread, whichever thread delivered the user-info callback.
            activity.runOnUiThread {
              if(!body.isNullOrEmpty()) {
                GTVSdk.setAirbridgeUserInfo(body)
                GTVSdk.triggerEvent("GTVLoginSuccess")
                activity.finish()
            }else{
                  // The token is cleared before login opens, so the login screen starts with
                  // nothing stored.
                  SessionManager.clearToken(activity)
                  Handler(Looper.getMainLooper()).post {
                      GTVSdk.showLoginActivity(activity)
                      activity.finish()
                  }
              }
            }
        }
    private fun handleNotificationResult(activity: SplashActivity, isGranted: Boolean) {
        // The 1000 ms delay keeps the splash visible for at least a second before any navigation.
        Handler(Looper.getMainLooper()).postDelayed({
            val token = SessionManager.getToken(activity)
            if (token!=null)
            GTVSdk.getUserInfo( callback = { body ->
                   handleUserInfo(activity, body)
               })
            else {
                SessionManager.clearToken(activity)
                Handler(Looper.getMainLooper()).post {
                    GTVSdk.showLoginActivity(activity)
                    activity.finish()
                }
            }
        }, 1000)
    }

}
