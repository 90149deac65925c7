/*
 * Walks GTVSdk.payment through its failure and success paths against the backend started by
 * TestHost.startSdk. It then feeds Play purchases straight into BillingManager.onPurchasesUpdated.
 * The steps depend on order. The service-item list must have been answered before "gem_100" can be
 * found. The signed-out order runs before SessionManager.saveToken. The purchase checks rely on
 * the test's data file, where only "play-paid" is listed as paid. Results reach the test through
 * the orders list, alert dialogs and TestHost.events.
 */
package vn.melnenix.sdk.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import vn.melnenix.sdk.GTVEvents
import vn.melnenix.sdk.GTVSdk
import vn.melnenix.sdk.SessionManager
import vn.melnenix.sdk.TestHost
import vn.melnenix.sdk.service.CreateOrderResponse

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    /**
     * Message text of the most recently shown AlertDialog.
     */
    private fun latestAlert() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /** A purchase as Play reports it to the listener. */
    private fun purchase(token: String) = Purchase(
        """{"orderId":"GPA.1","packageName":"vn.melnenix.sdk","productId":"gem_100","purchaseTime":1734000000000,
           "purchaseState":0,"purchaseToken":"$token","quantity":1,"acknowledged":false}""", "signature"
    )

    @Test
    fun orderIsCreatedAndOnlyAPaidPurchaseIsUpdated() {
        // This test's own data file lists one token as paid.
        val data = File.createTempFile("paid", ".json").apply {
            // The replace only applies if the shared data file contains exactly "PaidTokens": [].
            // Otherwise the copy is unchanged and no token is paid.
            writeText(File("stubs/backend/data.json").readText().replace("\"PaidTokens\": []", "\"PaidTokens\": [\"play-paid\"]"))
        }
        val app = TestHost.startSdk(data)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Waits until the backend has answered the service-item request at least once, since
        // payment looks products up in that list.
        TestHost.waitUntil { TestHost.answered("/payment-v2/api/v2.0/third-party/service-item") > 0 }
        TestHost.settle()

        val orders = mutableListOf<String?>()
        GTVSdk.payment(activity, "no_such_product") { orders.add(it) }
        TestHost.settle()
        assertEquals("Không tìm thấy sản phẩm", latestAlert())
        // An unknown product shows the alert and never calls the callback.
        assertEquals(emptyList<String?>(), orders)

        // Not signed in: the backend refuses the order.
        GTVSdk.payment(activity, "gem_100") { orders.add(it) }
        TestHost.waitUntil { orders.size == 1 }
        // A refused order still calls the callback, with null.
        assertNull(orders[0])
        TestHost.waitUntil { latestAlert() == "Không đủ điều kiện để thực hiện giao dịch" }

        SessionManager.saveToken(app, "token-an")
        GTVSdk.payment(activity, "gem_100", "cp-1") { orders.add(it) }
        TestHost.waitUntil { orders.size == 2 }
        // The callback receives the raw JSON of the order response. Its user payment code is
        // expected to begin with "GTV".
        assertEquals("GTV", Gson().fromJson(orders[1], CreateOrderResponse::class.java).data.userPaymentCode!!.take(3))
        // Without the Play Store the product is not found, which the SDK reports.
        TestHost.waitUntil { (GTVEvents.BILLING_ERROR to -1) in TestHost.events }

        TestHost.events.clear()
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        // The unpaid token is expected to end in BILLING_ERROR "verify failed". The paid one below
        // ends in PURCHASE_UPDATED, carrying the same Purchase object.
        BillingManager.onPurchasesUpdated(ok, mutableListOf(purchase("play-unpaid")))
        TestHost.waitUntil { (GTVEvents.BILLING_ERROR to "verify failed") in TestHost.events }
        val paid = purchase("play-paid")
        BillingManager.onPurchasesUpdated(ok, mutableListOf(paid))
        TestHost.waitUntil { GTVEvents.PURCHASE_UPDATED in TestHost.eventNames() }
        assertEquals(paid, TestHost.events.first { it.first == GTVEvents.PURCHASE_UPDATED }.second)
        // Exactly two calls to iap/result are expected over the whole test, which matches one for
        // each purchase passed to onPurchasesUpdated.
        assertEquals(2, TestHost.backend.received.count { it.target == "/payment-v2/api/v2.0/third-party/iap/result" })
    }
}
