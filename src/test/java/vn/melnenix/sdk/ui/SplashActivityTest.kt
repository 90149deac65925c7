/*
 * Starts SplashActivity twice through GTVSdk.showSplashActivity with a saved token. A token the
 * backend accepts ends in a single LOGIN_SUCCESS. An expired one is cleared and a LoginActivity is
 * launched. Between runs the events are cleared and the token replaced, so the second run is
 * judged only on its own outcome. TestHost.answerNotifications is called on each splash before
 * waiting for it to finish.
 */
package vn.melnenix.sdk.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.melnenix.sdk.GTVEvents
import vn.melnenix.sdk.GTVSdk
import vn.melnenix.sdk.SessionManager
import vn.melnenix.sdk.TestHost

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun storedSessionResumesAndARefusedOneGoesToLogin() {
        val app = TestHost.startSdk()
        SessionManager.saveToken(app, "token-an")
        GTVSdk.showSplashActivity(app)
        val splash = TestHost.started(SplashActivity::class.java)
        TestHost.answerNotifications(splash)
        TestHost.waitUntil { splash.isFinishing }
        // GTVBilling events are left out, so only login events are compared, and exactly one
        // LOGIN_SUCCESS is expected.
        assertEquals(listOf(GTVEvents.LOGIN_SUCCESS), TestHost.eventNames().filter { !it.startsWith("GTVBilling") })

        TestHost.events.clear()
        SessionManager.saveToken(app, "token-expired")
        GTVSdk.showSplashActivity(app)
        val refused = TestHost.started(SplashActivity::class.java)
        TestHost.answerNotifications(refused)
        TestHost.waitUntil { refused.isFinishing }
        // The refused token is removed from SessionManager, and a LoginActivity is expected to
        // have been started.
        assertNull(SessionManager.getToken(app))
        TestHost.started(LoginActivity::class.java)
        assertFalse(GTVEvents.LOGIN_SUCCESS in TestHost.eventNames())
    }
}
