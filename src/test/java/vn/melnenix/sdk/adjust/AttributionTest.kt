/*
 * Checks that one SDK init wires both attribution back ends. The Airbridge event is checked
 * through Robolectric's log under the tag "Airbridge". The Adjust event is checked through the
 * packages Adjust hands to its package handler. The hook is registered with
 * AdjustFactory.setPackageHandler before GTVSdk.init, so it is in place when the SDK starts
 * Adjust. The packages list is shared between that handler and the test thread's assertions.
 */
package vn.melnenix.sdk.adjust

import android.Manifest
import android.content.Context
import com.adjust.sdk.ActivityPackage
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.IActivityHandler
import com.adjust.sdk.IPackageHandler
import com.adjust.sdk.network.IActivityPackageSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import vn.melnenix.sdk.GTVSdk
import vn.melnenix.sdk.TestHost

@RunWith(RobolectricTestRunner::class)
class AttributionTest {
    /** Adjust's own test hook: keeps the packages Adjust would send to its servers. */
    private val packages = java.util.Collections.synchronizedList(mutableListOf<ActivityPackage>())

    @Test
    fun eventsReachAirbridgeAndAdjust() {
        // Every method except addPackage is a no-op, so packages are only recorded and none is
        // sent.
        AdjustFactory.setPackageHandler(object : IPackageHandler {
            override fun init(handler: IActivityHandler?, context: Context?, startsSending: Boolean, sender: IActivityPackageSender?) {}
            override fun addPackage(activityPackage: ActivityPackage) { packages.add(activityPackage) }
            override fun sendFirstPackage() {}
            override fun pauseSending() {}
            override fun resumeSending() {}
            override fun flush() {}
            override fun teardown() {}
        })
        val app = RuntimeEnvironment.getApplication()
        // A device grants the manifest's INTERNET permission at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        TestHost.startFirebase(app)
        // isDebug = true is what the final assertion ties to the "sandbox" environment.
        GTVSdk.init(app, "client-1", adjustToken = "abcdefghijkl", isDebug = true,
            airbridgeAppName = "gtvgame", airbridgeAppToken = "airbridge-token")

        GTVSdk.trackAirbridgeEvent("level_up", mapOf("level" to 3), mapOf("label" to "boss"))
        val logged = ShadowLog.getLogsForTag("Airbridge").map { it.msg }
        // The log list is the assertion message, so a failure prints every Airbridge line. The
        // event name, the label map and the level map must all appear in the same line.
        assertTrue(logged.toString(), logged.any { "event level_up" in it && "{label=boss}" in it && "{level=3}" in it })

        GTVSdk.trackAdjustEvent("ev1234", 0.99, "USD")
        // Adjust queues packages asynchronously, so the test polls. Packages with other paths can
        // be in the list too, which is why it filters by path.
        TestHost.waitUntil { packages.any { it.path == "/event" } }
        val event = packages.first { it.path == "/event" }.parameters
        // Revenue 0.99 is expected back as the string "0.99000", with five decimals. "sandbox"
        // follows from isDebug = true.
        assertEquals(
            listOf("abcdefghijkl", "sandbox", "ev1234", "0.99000", "USD"),
            listOf("app_token", "environment", "event_token", "revenue", "currency").map { event[it] }
        )
    }
}
