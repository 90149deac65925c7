package vn.melnenix.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private fun lastAirbridgeEvent() = ShadowLog.getLogsForTag("Airbridge").last().msg

    @Test
    fun userInfoAttributesAndLogout() {
        val app = TestHost.startSdk()
        SessionManager.saveToken(app, "token-an")
        assertEquals("token-an", GTVSdk.getTokenApp())

        var body: String? = null
        GTVSdk.getUserInfo { body = it }
        TestHost.waitUntil { body != null }
        GTVSdk.setAirbridgeUserInfo(body)
        GTVSdk.setUserAttribute("r7", "Kiếm khách", "s2", "Máy chủ 2")
        assertEquals(listOf("r7", "Kiếm khách", "s2", "Máy chủ 2"), listOf(
            SessionManager.getUserRoleId(app), SessionManager.getUserRoleName(app),
            SessionManager.getUserAreaId(app), SessionManager.getUserAreaName(app)
        ))
        GTVSdk.trackAirbridgeEvent("probe")
        assertTrue(lastAirbridgeEvent(), lastAirbridgeEvent().endsWith("user=u-1001 attributes={role_id=r7, area_id=s2}"))

        GTVSdk.logout()
        assertNull(GTVSdk.getTokenApp())
        assertNull(SessionManager.getUserRoleId(app))
        assertEquals(GTVEvents.LOGOUT, TestHost.events.last().first)
        GTVSdk.trackAirbridgeEvent("probe")
        assertTrue(lastAirbridgeEvent(), lastAirbridgeEvent().endsWith("user=null attributes={}"))
    }
}
