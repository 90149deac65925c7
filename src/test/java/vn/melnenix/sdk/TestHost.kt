package vn.melnenix.sdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import androidx.activity.ComponentActivity
import backend.BackendStandIn
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part in tests: the backend stand-in, Firebase options as a game's google-services
 * config gives them, a listener that keeps every event, starting the activities the SDK asks for,
 * and waiting on the main looper for callbacks that other threads post to it.
 */
object TestHost {
    lateinit var backend: BackendStandIn

    /** Starts the stand-in and points the SDK's services at it, before they are first used. */
    fun startBackend(dataFile: File = File("stubs/backend/data.json")): BackendStandIn {
        backend = BackendStandIn(dataFile).start()
        System.setProperty("gtv.accounts.url", backend.baseUrl)
        System.setProperty("gtv.dashboard.url", backend.baseUrl)
        return backend
    }

    /** The SDK started the way a game starts it, against the stand-in. */
    fun startSdk(dataFile: File = File("stubs/backend/data.json")): Application {
        val app = RuntimeEnvironment.getApplication()
        startBackend(dataFile)
        startFirebase(app)
        listen()
        GTVSdk.init(app, "client-1")
        return app
    }

    /** The activity the SDK last asked Android to start, put on screen. */
    fun <T : Activity> started(type: Class<T>): T {
        val app = RuntimeEnvironment.getApplication()
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }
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

    /**
     * The player answers the notification permission the activity asks for, and the system's
     * permission screen hands the answer back to the activity as a device does.
     */
    fun answerNotifications(activity: ComponentActivity, granted: Boolean = true) {
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        val names = asked.getStringArrayExtra(PERMISSION_NAMES)!!
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), names.toList())
        val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
            Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, intArrayOf(answer)))
    }

    private const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    private const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

    /** Lets the main looper and the network callbacks run for half a second. */
    fun settle() {
        val end = System.currentTimeMillis() + 500
        waitUntil { System.currentTimeMillis() > end }
    }

    fun answered(path: String) = backend.received.count { it.target.startsWith(path) }

    /** A small PNG file, as a picked image or a push image would be. */
    fun pngFile(): File = File.createTempFile("image", ".png").apply {
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
