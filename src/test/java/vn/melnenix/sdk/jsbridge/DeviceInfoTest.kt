/*
 * Checks the device_id and fingerprint fields of buildDeviceInfoJson. device_id echoes
 * Settings.Secure.ANDROID_ID. The fingerprint is 64 lowercase hex characters that repeat for the
 * same id and change when only ANDROID_ID changes.
 */
package vn.melnenix.sdk.jsbridge

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    @Test
    fun fingerprintIsStableForADeviceAndFollowsAndroidId() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-a")
        val first = buildDeviceInfoJson(app)
        val again = buildDeviceInfoJson(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-b")
        val other = buildDeviceInfoJson(app)

        assertEquals("device-a", first.getString("device_id"))
        // Only the shape of the fingerprint is checked here: exactly 64 lowercase hex characters.
        assertTrue(Regex("[0-9a-f]{64}").matches(first.getString("fingerprint")))
        assertEquals(first.getString("fingerprint"), again.getString("fingerprint"))
        // Nothing but ANDROID_ID changes between first and other, so the difference shows that
        // ANDROID_ID feeds the fingerprint.
        assertNotEquals(first.getString("fingerprint"), other.getString("fingerprint"))
    }
}
