/*
 * Receives FCM push messages and turns each one into a local system notification.
 * onMessageReceived takes the title, body and image URL from the notification part, plus the data
 * map, and passes them to showNotification. showNotification makes sure the channel exists and
 * builds an optional tap intent from the data key "url". It then picks a small icon named by the
 * data key "icon", downloads the large image and posts the notification under an ID taken from the
 * clock. New tokens are only logged here; they are not stored in FirebaseManager.
 */
package vn.melnenix.sdk.firebase

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.net.URL

class FirebaseService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Lấy nội dung thông báo và dữ liệu tùy chỉnh (data)
        val title = message.notification?.title ?: "Notification"
        val body = message.notification?.body ?: ""
        val imageUrl = message.notification?.imageUrl?.toString() ?: ""
        val data = message.data // Data trường "url" nằm trong này

        // Hiển thị thông báo
        showNotification(applicationContext, title, body, imageUrl, data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("GTVSdk", "FCM Token: $token")
    }

    @SuppressLint("DiscouragedApi")
    private fun showNotification(
        context: Context,
        title: String,
        body: String,
        imageUrl: String,
        data: Map<String, String>
    ) {
        try {

            // Every message uses this one channel ID. Creating a channel that already exists does
            // not reset its importance or the user's settings, so calling this for each message is
            // harmless.
            val channelId = "core_sdk_channel"
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // ====== Create channel if Android >= O ======
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId,
                    "Core SDK Notifications",
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(channel)
            }

            // ====== Đảm bảo mở 1 tab mới, không đè trang ======
            val notificationUrl = data["url"]?.takeIf { it.isNotEmpty() }
            val targetIntent = if (!notificationUrl.isNullOrEmpty()) {
                Intent(Intent.ACTION_VIEW, Uri.parse(notificationUrl)).apply {
                    // Using CLEAR_TASK together with NEW_TASK clears the existing task of the app
                    // that handles the URL before the link opens.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // Every data entry, including "url" and "icon", is copied onto the intent as a
                    // string extra.
                    data.forEach { (key, value) -> putExtra(key, value) }
                }
            } else null

            // PendingIntent (LUÔN FLAG_UPDATE_CURRENT)
            val pendingIntent = targetIntent?.let {
                // Each call gets its own request code so that PendingIntents from earlier
                // notifications are not reused. Android 12 and later require FLAG_IMMUTABLE here.
                PendingIntent.getActivity(
                    context,
                    System.currentTimeMillis().toInt(),
                    it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            // ====== Icon nhỏ ======
            val smallIconName = data["icon"] ?: "ic_notification"
            // Looks up a drawable by name at runtime. For example, a data icon "promo" resolves to
            // a packaged drawable named promo. A name that is not found returns 0, and the code
            // then falls back to the system info icon.
            val resId = context.resources.getIdentifier(
                smallIconName,
                "drawable",
                context.packageName
            )
            val smallIconRes =  if (resId != 0) resId else android.R.drawable.ic_dialog_info

            // ====== Large icon ======
            val bitmap = try {
                imageUrl.takeIf { it.isNotBlank() }?.let {
                    // This is a blocking network download, so a slow server delays the
                    // notification. A failed download leaves the notification without a large
                    // icon, and so does data that cannot be decoded.
                    URL(it).openStream().use { stream -> BitmapFactory.decodeStream(stream) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val builder = NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(smallIconRes)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
            bitmap?.let {
                builder.setLargeIcon(bitmap)
            }
            // Set contentIntent nếu có targetIntent
            pendingIntent?.let {
                builder.setContentIntent(it)
            }
            // Tạo mới ID động cho mỗi thông báo để KHÔNG GHI ĐÈ nhau
            notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
        } catch (e: Exception) {
            // Log silence fail
            Log.e("FirebaseService", "Failed show notification: ${e.message}")
        }

    }
}
