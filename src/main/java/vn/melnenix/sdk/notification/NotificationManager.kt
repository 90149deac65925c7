/*
 * Asks the user for permission to post notifications and reports the outcome through a Boolean
 * callback; on Android 13 and later it uses the activity result API, while older versions report
 * true at once.
 */
package vn.melnenix.sdk.notification

import android.Manifest
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * NotificationManager cho GTV SDK.
 *
 * Xin quyền gửi thông báo (Android 13 trở lên); các bản cũ hơn luôn trả về true.
 */
object NotificationManager {

    fun requestPermission(
        activity: ComponentActivity,
        callback: (Boolean) -> Unit
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // One launcher under a fixed key is registered on every call, at any point of the
            // activity's life, replacing the one before, and its result lambda forwards the grant
            // flag.
            val requestLauncher = activity.activityResultRegistry.register(
                "gtv_notification_permission", ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                callback(isGranted)
            }

            requestLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            callback(true)
        }
    }
}
