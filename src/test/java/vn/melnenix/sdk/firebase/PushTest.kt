/*
 * Feeds RemoteMessages straight into FirebaseService.onMessageReceived and inspects the
 * notification posted to the shadow NotificationManager. One test sends a url, an icon resource
 * name and a readable image. The other sends no url, an unknown icon and an empty image. That
 * second test checks that the tap intent and large icon are absent and that the small icon falls
 * back to the platform info icon. The service and the manager are fields, so each test gets a
 * fresh pair.
 */
package vn.melnenix.sdk.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vn.melnenix.sdk.TestHost

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Built with create(), so onCreate has run before any message is delivered.
     */
    private val service = Robolectric.buildService(FirebaseService::class.java).create().get()
    private val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** A message as FCM hands it over: the notification part under gcm.notification.*, then the data. */
    private fun message(data: Map<String, String>, image: String): RemoteMessage {
        val bundle = Bundle().apply {
            // A "gcm.n.e" value of "1" makes RemoteMessage treat the gcm.notification keys as its
            // notification part.
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Sự kiện mới")
            putString("gcm.notification.body", "Nhận quà ngay")
            // The image value is a file URI in the first test and an empty string in the second.
            putString("gcm.notification.image", image)
            // Data entries go at the top level of the bundle, beside the notification keys, which
            // is where RemoteMessage reads its data map.
            data.forEach { (key, value) -> putString(key, value) }
        }
        return RemoteMessage(bundle)
    }

    /**
     * The newest posted notification. last() throws NoSuchElementException if nothing was posted.
     */
    private fun posted(): Notification = shadowOf(manager).allNotifications.last()

    @Test
    fun messageBecomesANotificationThatOpensItsUrl() {
        val image = TestHost.pngFile()
        // The icon value is a drawable name in the SDK's resources, expected to resolve to
        // gtv_floating_button.
        service.onMessageReceived(message(mapOf("url" to "https://news.example/event", "icon" to "gtv_floating_button"), image.toURI().toString()))

        val notification = posted()
        assertEquals(1, shadowOf(manager).allNotifications.size)
        assertEquals("core_sdk_channel", notification.channelId)
        assertEquals("Sự kiện mới", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Nhận quà ngay", notification.extras.getString(Notification.EXTRA_TEXT))
        // A large icon is expected here because the image URI points to a readable PNG file.
        assertNotNull(notification.getLargeIcon())
        assertEquals(vn.melnenix.sdk.R.drawable.gtv_floating_button, notification.smallIcon.resId)
        // The content PendingIntent wraps an intent whose data is the message's url.
        assertEquals("https://news.example/event", shadowOf(notification.contentIntent).savedIntent.dataString)
    }

    @Test
    fun withoutUrlNoTapIntentAndUnknownIconFallsBack() {
        service.onMessageReceived(message(mapOf("icon" to "no_such_icon"), ""))

        val notification = posted()
        assertNull(notification.contentIntent)
        assertNull(notification.getLargeIcon())
        // ic_dialog_info is the fallback when the icon name matches no drawable.
        assertEquals(android.R.drawable.ic_dialog_info, notification.smallIcon.resId)
    }
}
