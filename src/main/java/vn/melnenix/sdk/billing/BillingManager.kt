/*
 * Connects to Google Play Billing, looks up products, starts purchase flows and finishes purchases
 * once the app's server accepts them, reporting each step as GTVSdk events and Airbridge tracking
 * events. init must run first, since it sets the client and the application that the other methods
 * use. payment stores the server order code and takes product details from the cache that
 * queryProducts fills, querying on a miss, then launches the flow. Play reports results to
 * onPurchasesUpdated, which sends each purchase through handlePurchase. There the token and order
 * code are posted for verification, and on a reply the purchase is consumed or acknowledged.
 */
package vn.melnenix.sdk.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import vn.melnenix.sdk.GTVSdk

object BillingManager : PurchasesUpdatedListener {

    /**
     * Stays null until init; every call made through ?. on it does nothing before then.
     */
    private var billingClient: BillingClient? = null
    /**
     * handlePurchase reads packageName from this, so init must run before any purchase is handled.
     */
    private lateinit var application: Application
    /**
     * Each payment call overwrites this, and handlePurchase reads it later, so any purchase
     * handled afterwards, restored ones included, carries the most recently stored code, or null
     * if payment never ran.
     */
    private var paymentCode: String? = null
    /**
     * Keyed by product id; a later query for the same id replaces the entry.
     */
    private val cachedProducts = ConcurrentHashMap<String, ProductDetails>()

    /**
     * Khởi tạo Google Play Billing Client
     */
    fun init(app: Application) {
        application = app
        billingClient = BillingClient.newBuilder(app)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts() // ✅ Hỗ trợ mua 1 lần
                    .build()
            )
            .build()

        // Setup results and disconnection are reported only as events, and startConnection is
        // called only here.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingResponseCode.OK) {
                    Log.d("GTVSdk", "\u2705 Billing setup finished")
                    GTVSdk.triggerEvent("GTVBillingConnected", null)
                } else {
                    Log.e("GTVSdk", "\u274c Billing setup error: ${result.debugMessage}")
                    GTVSdk.triggerEvent("GTVBillingError", result.responseCode)
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.w("GTVSdk", "\u26a0\ufe0f Billing service disconnected")
                GTVSdk.triggerEvent("GTVBillingDisconnected", null)
            }
        })
    }

    /**
     * Query ProductDetails (Gói nạp)
     */
    fun queryProducts(
        ids: List<String>,
        type: String,
        callback: (List<ProductDetails>) -> Unit
    ) {
        // Every id is queried with the same product type.
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(ids.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(type)
                    .build()
            })
            .build()

        // Before init the client is null, and the callback is never called.
        billingClient?.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                // A null list counts as no products. Each result is cached before the callback, so
                // payment and handlePurchase can find it.
                val products = productDetailsResult.productDetailsList ?: emptyList()
                products.forEach { cachedProducts[it.productId] = it }
                callback(products)
            } else {
                Log.e("GTVSdk", "\u274c queryProducts error: ${billingResult.debugMessage}")
                // A failed query reaches the caller as an empty list, the same as no match.
                callback(emptyList())
            }
        }
    }

    /**
     * Khởi tạo quy trình thanh toán
     * @param activity Activity hiện tại
     * @param productId ID gói nạp
     * @param userPaymentCode Mã ghi nhận thanh toán (server cần)
     */
    fun payment(activity: Activity, productId: String, userPaymentCode: String) {
        // The code is stored before the lookup, so it is set even when the product turns out to be
        // missing.
        paymentCode = userPaymentCode
        val product = cachedProducts[productId]
        if (product != null) {
            GTVSdk.trackAirbridgeEvent("gtv_payment_screen_load_success")
            launchBillingFlow(activity, product)
        } else {
            // On a cache miss the id is queried as a one-time product. If no result has this exact
            // id, the failure is reported as GTVBillingError -1, as a tracking event and as an
            // alert posted to the UI thread.
            queryProducts(listOf(productId), BillingClient.ProductType.INAPP) { products ->
                val queriedProduct = products.firstOrNull { it.productId == productId }
                if (queriedProduct != null) {
                    launchBillingFlow(activity, queriedProduct)
                } else {
                    GTVSdk.triggerEvent("GTVBillingError", -1)
                    GTVSdk.trackAirbridgeEvent("gtv_payment_screen_load_fail", mapOf(
                        "error_code " to "-1",
                        "error_message " to "Kh\u00f4ng t\u00ecm th\u1ea5y g\u00f3i n\u1ea1p $productId"
                    ))
                    activity.runOnUiThread {
                        GTVSdk.showAlert(activity, "Kh\u00f4ng t\u00ecm th\u1ea5y g\u00f3i n\u1ea1p $productId")
                    }
                }
            }
        }
    }

    private fun launchBillingFlow(activity: Activity, product: ProductDetails) {
        // This is the first subscription offer's token. For example, offers [A, B] launch with A.
        // Details without subscription offers give null, and then no token is set.
        val offerToken = product.subscriptionOfferDetails?.firstOrNull()?.offerToken
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product)

        if (offerToken != null) {
            productParams.setOfferToken(offerToken)
        }

        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParams.build()))
            .build()

        billingClient?.launchBillingFlow(activity, params)
    }

    /**
     * Khôi phục các giao dịch chưa consume / acknowledge
     */
    fun restorePurchases() {
        // Before init this returns silently. Otherwise one-time products and subscriptions are
        // queried separately. Each OK result runs its purchases through handlePurchase and raises
        // its own GTVPurchaseRestored, so a caller can get two events, either of which may carry
        // an empty list.
        val client = billingClient ?: return
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { result, purchases ->
            if (result.responseCode == BillingResponseCode.OK) {
                purchases.forEach { handlePurchase(it) }
                GTVSdk.triggerEvent("GTVPurchaseRestored", purchases)
            }
        }
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { result, purchases ->
            if (result.responseCode == BillingResponseCode.OK) {
                purchases.forEach { handlePurchase(it) }
                GTVSdk.triggerEvent("GTVPurchaseRestored", purchases)
            }
        }
    }

    /**
     * Listener của Google Play Billing, xử lý kết quả mua hàng
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // USER_CANCELED is reported with the fixed code 1, and every other non-OK result with
        // Play's own response code.
        when (result.responseCode) {
            BillingResponseCode.OK -> {
                // A null list with OK does nothing.
                purchases?.forEach { handlePurchase(it) }
            }
            BillingResponseCode.USER_CANCELED -> {
                GTVSdk.trackAirbridgeEvent("gtv_payment_fail", mapOf(
                    "error_code " to "1"
                ))
                GTVSdk.triggerEvent("GTVBillingError", BillingResponseCode.USER_CANCELED)
            }
            else -> {
                Log.e("GTVSdk", "\u274c Purchase failed: ${result.debugMessage}")
                GTVSdk.trackAirbridgeEvent("gtv_payment_fail", mapOf(
                    "error_code " to "${result.responseCode}"
                ))
                GTVSdk.triggerEvent("GTVBillingError", result.responseCode)
            }
        }
    }

    /**
     * Xử lý 1 purchase (xác thực + consume hoặc acknowledge)
     */
    private fun handlePurchase(purchase: Purchase) {
        // Only completed purchases go on; pending ones are left untouched here.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return

        // Only the first product id is used, and a purchase without one is dropped.
        val productId = purchase.products.firstOrNull() ?: return

        // purchaseTime is in epoch milliseconds and is formatted in the device's default locale
        // and time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        GTVSdk.trackAirbridgeEvent("gtv_payment_before_verify", mapOf(
            "order_no" to purchase.orderId.toString(),
            "timestamp" to sdf.format(purchase.purchaseTime)
        ))

        // Gửi lên server app để verify
        val payload = JsonObject().apply {
            addProperty("OrderCode", paymentCode)
            addProperty("ProductId", productId)
            addProperty("Token", purchase.purchaseToken)
            addProperty("PackageName", application.packageName)
        }

        // Any non-null body counts as verified; its content is not inspected.
        GTVSdk.updatePaymentOrder(payload) { body ->
            if (body != null) {
                GTVSdk.triggerEvent("GTVPurchaseUpdated", purchase)
                val product = cachedProducts[productId]

                // The choice depends on cached details. INAPP purchases are consumed, so they can
                // be bought again. Anything else, including a product missing from the cache, is
                // acknowledged unless it already has been.
                if (product?.productType == BillingClient.ProductType.INAPP) {
                    // Consume gói inapp
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // A failed consume or acknowledge raises no event.
                    billingClient?.consumeAsync(consumeParams) { result, _ ->
                        if (result.responseCode == BillingResponseCode.OK) {
                            GTVSdk.triggerEvent("GTVPurchaseConsumed", purchase)
                        }
                    }
                } else if (!purchase.isAcknowledged) {
                    val ackParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient?.acknowledgePurchase(ackParams) { result ->
                        if (result.responseCode == BillingResponseCode.OK) {
                            GTVSdk.triggerEvent("GTVPurchaseAcknowledged", purchase)
                        }
                    }
                }
            } else {
                Log.e("GTVSdk", "verifyPurchase failed")
                GTVSdk.triggerEvent("GTVBillingError", "verify failed")
            }
        }
    }
}
