package vn.melnenix.sdk

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * The host's part in tests: Firebase options as a game's google-services config gives them, a
 * listener that keeps every event, and waiting on the main looper for callbacks that other threads
 * post to it.
 */
object TestHost {
    val events: MutableList<Pair<String, Any?>> = java.util.Collections.synchronizedList(mutableListOf())

    fun startFirebase(app: Application) {
        FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder()
                .setApplicationId("1:1234567890:android:0a1b2c3d4e5f6789")
                .setApiKey("AIzaTestKeyForTheHostOnly000000000000000")
                .setProjectId("gtv-test")
                .setGcmSenderId("1234567890")
                .build()
        )
    }

    fun listen() {
        events.clear()
        GTVSdk.setListener(object : GTVSdkListener {
            override fun onEventReceived(event: String, data: Any?) {
                events.add(event to data)
            }
        })
    }

    fun eventNames(): List<String> = synchronized(events) { events.map { it.first } }

    /** Runs the main looper, its clock included, until the condition holds or ten seconds pass. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
