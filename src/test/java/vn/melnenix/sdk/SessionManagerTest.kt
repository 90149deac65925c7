package vn.melnenix.sdk

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    @Test
    fun clearTokenRemovesTheSessionButKeepsTheClientId() {
        val app = RuntimeEnvironment.getApplication()
        SessionManager.saveClientId(app, "client-1")
        SessionManager.saveToken(app, "token-1")
        SessionManager.saveUserRoleId(app, "r1")
        SessionManager.saveUserRoleName(app, "Hiệp sĩ")
        SessionManager.saveUserAreaId(app, "a1")
        SessionManager.saveUserAreaName(app, "S1")

        SessionManager.clearToken(app)

        assertEquals("client-1", SessionManager.getClientId(app))
        assertNull(SessionManager.getToken(app))
        assertNull(SessionManager.getUserRoleId(app))
        assertNull(SessionManager.getUserRoleName(app))
        assertNull(SessionManager.getUserAreaId(app))
        assertNull(SessionManager.getUserAreaName(app))
        val status = app.getSharedPreferences("gtv_sdk_prefs", Context.MODE_PRIVATE).getString("user_status", null)
        assertEquals(STATUS.LOGOUT, status)
    }
}
