package vn.melnenix.sdk

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import vn.melnenix.sdk.billing.BillingManager
import vn.melnenix.sdk.ui.WarningButton

/** Jobs a game runs on its own activity with no backend: events, warning button, alert, permission. */
@RunWith(RobolectricTestRunner::class)
class HostJobsTest {
    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun listenerGetsTheNameAndPayloadAModuleRaises() {
        TestHost.listen()
        BillingManager.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null
        )
        assertEquals(listOf<Pair<String, Any?>>(GTVEvents.BILLING_ERROR to 1), TestHost.events)
    }

    @Test
    fun warningButtonIsLaidOverTheScreenTogglesOnTapAndHides() {
        val activity = activity()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        GTVSdk.showWarningButton(activity)
        GTVSdk.showWarningButton(activity, Gravity.TOP or Gravity.START, 1, 2, 3, 4)

        assertEquals(1, content.childCount)
        val button = content.getChildAt(0) as WarningButton
        val params = button.layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.TOP or Gravity.START, params.gravity)
        assertEquals(listOf(1, 2, 3, 4), listOf(params.marginStart, params.topMargin, params.marginEnd, params.bottomMargin))

        val icon = { button.drawable.constantState }
        val plain = ContextCompat.getDrawable(activity, R.drawable.ic_warning_18)!!.constantState
        val clicked = ContextCompat.getDrawable(activity, R.drawable.ic_warning_clicked)!!.constantState
        assertEquals(plain, icon())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(clicked, icon())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(plain, icon())

        GTVSdk.hideWarningButton(activity)
        assertEquals(0, content.childCount)
    }

    @Test
    fun alertShowsTitleMessageAndOk() {
        GTVSdk.showAlert(activity(), "Thông báo thử", "Tiêu đề")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Tiêu đề", shadowOf(dialog).title)
        assertEquals("Thông báo thử", shadowOf(dialog).message)
        assertEquals("OK", dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).text)
    }

    @Test
    fun notificationPermissionReportsWhatTheUserGives() {
        // The SDK asks while the activity is created, as SplashActivity does, and a game may ask
        // again later, from a button, once the activity is running.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        val results = mutableListOf<Boolean>()
        for (granted in listOf(true, false)) {
            GTVSdk.requestNotification(activity) { results.add(it) }
            TestHost.answerNotifications(activity, granted)
        }
        controller.start().resume()
        GTVSdk.requestNotification(activity) { results.add(it) }
        TestHost.answerNotifications(activity)
        assertEquals(listOf(true, false, true), results)
    }
}
