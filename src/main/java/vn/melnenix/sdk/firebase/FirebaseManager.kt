/*
 * Keeps three Firebase identifiers for the whole process and handles topic subscriptions. init
 * starts Firebase, then starts three asynchronous requests whose completion listeners fill the
 * private fields. The getters only read those fields, so each returns null until its task has
 * succeeded, and stays null if the task failed. Topic calls go straight to Firebase Messaging and
 * only log the outcome.
 */
package vn.melnenix.sdk.firebase

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging

object FirebaseManager {

    /**
     * Stays null if the token task fails, and unlike the other two requests, that failure is not
     * logged.
     */
    private var fcmToken: String? = null       // Push token
    private var firebaseId: String? = null     // Firebase Installation ID
    private var appInstanceId: String? = null  // Analytics App Instance ID

    fun init(context: Context) {
        try {
            // This must run before the getInstance calls below. Any exception thrown here or while
            // starting the requests is caught and only logged, which leaves all three fields null.
            FirebaseApp.initializeApp(context)

            // Firebase Installation ID
            FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    firebaseId = task.result
                    Log.d("GTVSdk", "🆔 Firebase Installation ID: $firebaseId")
                } else {
                    Log.w("GTVSdk", "❌ Failed to get Firebase Installation ID", task.exception)
                }
            }

            // FCM token
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    fcmToken = task.result
                }
            }

            FirebaseAnalytics.getInstance(context).appInstanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    appInstanceId = task.result
                } else {
                    Log.w("GTVSdk", "❌ Fetching FCM token failed", task.exception)
                }
            }

            // This is logged once the requests are started, before any of the three results has
            // arrived.
            Log.d("GTVSdk", "✅ Firebase initialized with google-services.json")
        } catch (e: Exception) {
            Log.e("GTVSdk","❌ Firebase init failed: ${e.message}")
        }
    }

    /**
     * A caller that reads these right after init will usually get null, because the listeners fire
     * later.
     */
    fun getFcmToken(): String? = fcmToken
    fun getFirebaseId(): String? = firebaseId
    fun getAppInstanceId(): String? = appInstanceId

    /**
     * Returns at once, and the result is only logged, never reported to the caller.
     */
    fun subscribeTopic(topic: String) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("GTVSdk", "✅ Subscribed to topic: $topic")
                } else {
                    Log.e("GTVSdk", "❌ Failed to subscribe topic: $topic", task.exception)
                }
            }
    }

    fun unsubscribeTopic(topic: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("GTVSdk", "✅ Unsubscribed from topic: $topic")
                } else {
                    Log.e("GTVSdk", "❌ Failed to unsubscribe topic: $topic", task.exception)
                }
            }
    }

}
