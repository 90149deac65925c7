package vn.melnenix.sdk

import android.content.Context
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InitTest {
    @Test
    fun initStartsTheModulesGivenOnceAndFetchesServiceItems() {
        val app = RuntimeEnvironment.getApplication()
        val backend = TestHost.startBackend()
        TestHost.startFirebase(app)
        TestHost.listen()
        // Airbridge needs both its values, so it stays off here; Adjust has no token.
        GTVSdk.init(app, "client-1", admobID = "ad-unit-1", airbridgeAppName = "gtvgame")
        GTVSdk.init(app, "client-2", adjustToken = "abcdefghijkl", airbridgeAppName = "x", airbridgeAppToken = "y")

        assertEquals("client-1", SessionManager.getClientId(app))
        assertTrue(MobileAds.isInitialized)
        TestHost.waitUntil { TestHost.eventNames().any { it.startsWith("GTVBilling") } }
        TestHost.waitUntil { TestHost.answered("/payment-v2/api/v2.0/third-party/service-item") > 0 }
        TestHost.settle()
        val fetches = backend.received.filter { it.target.startsWith("/payment-v2/api/v2.0/third-party/service-item") }
        assertEquals(listOf("client-1"), fetches.map { it.headers["clientid"] })
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("Airbridge") + ShadowLog.getLogsForTag("Adjust"))

        // Firebase Messaging queues the subscription until Play services take it.
        val topics = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        assertTrue(topics.all.toString(), topics.all.values.any { "S!games-dev-client-1" in it.toString() })
    }
}
