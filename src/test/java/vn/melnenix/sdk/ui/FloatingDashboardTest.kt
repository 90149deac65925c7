/*
 * Drives the floating dashboard end to end, against the backend from TestHost.startSdk with a
 * saved token. It covers the floating button, the account detail dialog, the news and events list,
 * and the support report with an attached image. All steps share one dashboard dialog and run in
 * order, since each tab tap changes what it shows. Dialogs are found through
 * ShadowDialog.getLatestDialog, so each is captured right after the tap that opens it. Backend
 * effects are read through TestHost's answered counts and tickets.
 */
package vn.melnenix.sdk.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vn.melnenix.sdk.GTVImagePicker
import vn.melnenix.sdk.GTVSdk
import vn.melnenix.sdk.R
import vn.melnenix.sdk.SessionManager
import vn.melnenix.sdk.TestHost

@RunWith(RobolectricTestRunner::class)
class FloatingDashboardTest {
    /**
     * Both helpers look views up by id in the dialog's tree. A missing id ends in a
     * NullPointerException where the view is used.
     */
    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun dashboardShowsAccountNewsAndSendsAReportWithAPickedImage() {
        val app = TestHost.startSdk()
        SessionManager.saveToken(app, "token-an")
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = game.findViewById<FrameLayout>(android.R.id.content)
        GTVSdk.showFloatingButton(game)
        // Called twice to show the button is added only once: the content frame holds a single
        // child.
        GTVSdk.showFloatingButton(game)
        assertEquals(1, content.childCount)
        content.getChildAt(0).performClick()
        val dashboard = ShadowDialog.getLatestDialog()

        // Account view first: its account tab shows the player's details.
        dashboard.tap(R.id.tabAccount)
        // The detail dialog opens only after the account data arrives, so the test waits until
        // some other dialog is the latest one.
        TestHost.waitUntil { ShadowDialog.getLatestDialog() !== dashboard }
        val detail = ShadowDialog.getLatestDialog()
        assertEquals(listOf("an.nguyen", "an.nguyen@mail.example", "0901000001"),
            listOf(R.id.tvUserName, R.id.tvEmail, R.id.tvPhoneNumber).map { detail.text(it).text.toString() })
        detail.tap(R.id.btnCloseDetail)
        assertFalse(detail.isShowing)

        // Events and news: news first, then events; a tap opens the item's page.
        dashboard.tap(R.id.gtvEventsAndNews)
        val list = dashboard.findViewById<RecyclerView>(R.id.menuContainer)
        // News and events load together as two items. tabEvents then narrows the list to the one
        // event.
        TestHost.waitUntil { list.adapter?.itemCount == 2 }
        dashboard.tap(R.id.tabEvents)
        TestHost.waitUntil { list.childCount == 1 }
        assertEquals("Sự kiện Giáng sinh", list.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text)
        list.getChildAt(0).performClick()
        // Other intents can be queued first, so this drains started activities until an
        // ACTION_VIEW one. The sequence stops at null, and first() then throws if none matched.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("https://news.example/kiem-hiep/12", opened.dataString)

        // Support: the report dialog, one picked image, then the ticket.
        dashboard.tap(R.id.gtvCSKH)
        dashboard.tap(R.id.btnReport)
        val report = ShadowDialog.getLatestDialog()
        report.tap(R.id.btnAttachImage)
        // The attach button starts the document picker for a result. The test answers it by
        // passing the file's Uri to handleActivityResult with the picker's request code.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(game).nextStartedActivityForResult.intent.action)
        val image = TestHost.pngFile()
        GTVSdk.handleActivityResult(GTVImagePicker.REQUEST_CODE_PICK_IMAGES, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The picked image appears as one view, and its upload starts right away, before the
        // report is sent.
        assertEquals(1, report.findViewById<LinearLayout>(R.id.linearLayoutImages).childCount)
        TestHost.waitUntil { TestHost.answered("/game/online/api/v2.0/support/upload/image") == 1 }

        mapOf(R.id.ipTitle to "Không nhận được quà", R.id.ipName to "KiemKhach", R.id.ipServer to "S2",
            R.id.slTypeFalse to "Lỗi trong game").forEach { (id, value) -> report.text(id).text = value }
        // With the description left empty, sending sets an error on that field. After settle, the
        // backend still holds no ticket.
        report.tap(R.id.btnSendReport)
        assertNotNull(report.text(R.id.ipDescription).error)
        TestHost.settle()
        assertTrue(TestHost.backend.tickets.isEmpty())

        report.text(R.id.ipDescription).text = "Đã nhận thư nhưng không có quà"
        report.tap(R.id.btnSendReport)
        TestHost.waitUntil { !report.isShowing }
        assertEquals("Đã gửi yêu cầu hỗ trợ", ShadowToast.getTextOfLatestToast())
        // single() also confirms that the rejected first send left no ticket behind.
        val ticket = TestHost.backend.tickets.single()
        assertEquals("S2", ticket["Server"].asString)
        assertEquals("Lỗi trong game", ticket["Type"].asString)
        // The ticket's one image URL must serve the picked file's bytes, which ties the earlier
        // upload to this ticket.
        assertTrue(URL(ticket["Images"].asJsonArray.single().asString).readBytes().contentEquals(image.readBytes()))

        dashboard.tap(R.id.gtvClose)
        assertFalse(dashboard.isShowing)
        // Hiding removes the button, leaving the content frame empty.
        GTVSdk.hideFloatingButton(game)
        assertEquals(0, content.childCount)
    }
}
