/*
 * Acts as the single entry point that connects a host app to billing, Firebase messaging, optional
 * attribution and ads modules, and the account and dashboard backends. init must run first,
 * because it stores the Application that nearly every other method reads. It also starts a
 * background fetch of service items, and payment later matches store product ids against them.
 * Each network helper follows the same pattern: it hands an OkHttp Callback to a service and
 * passes on the body text on success, or null on failure or a non-2xx status. Purchases go through
 * service-item lookup, then backend order creation, then the Play Billing flow using the returned
 * payment code.
 */
package vn.melnenix.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import vn.melnenix.sdk.adjust.AdjustManager
import vn.melnenix.sdk.ads.AdsModule
import vn.melnenix.sdk.airbridge.AirbridgeManager
import vn.melnenix.sdk.billing.BillingManager
import vn.melnenix.sdk.firebase.FirebaseManager
import vn.melnenix.sdk.notification.NotificationManager
import vn.melnenix.sdk.service.AccountResponse
import vn.melnenix.sdk.service.AccountsService
import vn.melnenix.sdk.service.CreateOrderResponse
import vn.melnenix.sdk.service.DashboardService
import vn.melnenix.sdk.service.ServiceItem
import vn.melnenix.sdk.service.ServiceResponse
import vn.melnenix.sdk.ui.FloatingButton
import vn.melnenix.sdk.ui.LoginActivity
import vn.melnenix.sdk.ui.SplashActivity
import vn.melnenix.sdk.ui.WarningButton

object GTVSdk {
    /**
     * This is lateinit, so calling a method that reads it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: Application
    /**
     * This guards against a second init. It is set only after all module setup, so the first
     * call's Application and clientId stay in force.
     */
    private var isInitialized = false

    /**
     * This holds the one warning button this object tracks, so a later show or hide can find and
     * detach it.
     */
    private var warningButton: WarningButton? = null
    private var listener: GTVSdkListener? = null
    /**
     * This stays null until the startup fetch succeeds, and is reset to null if the fetch fails.
     * payment treats null the same as an unknown product.
     */
    private var serviceItems: List<ServiceItem>? = null

    const val urlString = "https://accounts.vendor.example";
    const val urlGraphString = "https://graph.vendor.example";
    /**
     * The subscribed topic is this value plus a dash and the client id. For example, clientId
     * "abc" gives "games-dev-abc".
     */
    const val topicFireBase = "games-dev";

    fun init(
        app: Application,
        clientId: String,
        adjustToken: String = "",
        admobID: String = "",
        isDebug : Boolean = false,
        airbridgeAppName : String = "",
        airbridgeAppToken : String = ""
    ) {
        // Repeated calls return here, so arguments passed to later calls are ignored.
        if (isInitialized) return
        application = app
        SessionManager.saveClientId(application, clientId)
        BillingManager.init(app)
        FirebaseManager.init(app)
        FirebaseManager.subscribeTopic(topicFireBase + "-" + clientId)
        // Both Airbridge values must be non-empty; if either is empty, Airbridge is not
        // initialised.
        if(airbridgeAppName.length > 0 && airbridgeAppToken.length > 0) {
            AirbridgeManager.init(app, airbridgeAppName, airbridgeAppToken)
        }

        if(adjustToken.length > 0) {
            AdjustManager.init(app, adjustToken, isDebug)
        }

        if(admobID.length > 0) {
            AdsModule.init(app, admobID)
        }
        // The flag is set before the fetch completes, so a failed fetch does not allow init to run
        // again; serviceItems simply stays null.
        isInitialized = true;
        getServiceItems { json ->
            if (json != null) {
                val gson = Gson()
                val data = gson.fromJson(json, ServiceResponse::class.java)
                // Items with a null or blank productIdApp are dropped, because payment can only
                // match store-linked entries.
                serviceItems = data.Data.filter { !it.productIdApp.isNullOrBlank() }
            } else {
                serviceItems = null
            }
        }

        getAppVersion()
    }

    /**
     * This reads the host package's own info and only logs it; nothing is returned or stored.
     */
    fun getAppVersion() {
        val pkgManager = application.packageManager
        val pkgInfo = pkgManager.getPackageInfo(application.packageName, 0)
        val versionName = pkgInfo.versionName
        val versionCode = pkgInfo.versionCode
        Log.d("AppInfo", "Version Name: $versionName, Version Code: $versionCode")
    }

    fun setListener(listener: GTVSdkListener) {
        this.listener = listener
    }

    /**
     * With no listener set, the event is dropped without error.
     */
    fun triggerEvent(event: String, data: Any? = null) {
        listener?.onEventReceived(event, data)
    }

    fun getTokenApp(): String? {
        return SessionManager.getToken(application);
    }

    fun showSplashActivity(context: Context) {
        // CLEAR_TASK together with NEW_TASK replaces the whole existing task, so the splash screen
        // becomes the only activity. NEW_TASK also allows a non-activity context to start it.
        val intent = Intent(context, SplashActivity::class.java).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
        context.startActivity(intent)
    }

    fun showLoginActivity(context: Context) {
        val intent = Intent(context, LoginActivity::class.java).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
        context.startActivity(intent)
    }

    fun showFloatingButton(activity: Activity) {
        FloatingButton.attachTo(activity);
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FloatingButton.handleActivityResult(requestCode, resultCode, data);
    }

    fun hideFloatingButton(activity: Activity) {
        FloatingButton.detachFrom(activity);
    }


    /**
     * The margins go straight into LayoutParams, so they are raw pixels, not dp. The defaults
     * place the button at bottom-end, 32 from the end edge and 100 from the bottom.
     */
    fun showWarningButton(
        activity: Activity,
        gravity: Int = Gravity.BOTTOM or Gravity.END,
        marginStart: Int = 0,
        marginTop: Int = 0,
        marginEnd: Int = 32,
        marginBottom: Int = 100
    ) {
        // Remove existing warning button if present
        warningButton?.let {
            // The previous button is detached first so that only one is shown. It is removed only
            // if its parent is a FrameLayout.
            val parent = it.parent as? FrameLayout
            parent?.removeView(it)
        }

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            this.gravity = gravity
            this.marginStart = marginStart
            topMargin = marginTop
            this.marginEnd = marginEnd
            bottomMargin = marginBottom
        }

        // The reference is replaced by the new view, and hideWarningButton uses it later.
        warningButton = WarningButton.attachTo(activity, params)
    }

    fun hideWarningButton(activity: Activity) {
        warningButton?.let {
            val parent = it.parent as? FrameLayout
            parent?.removeView(it)
        }
        // This is cleared even when the parent was not a FrameLayout, so the object stops tracking
        // that view.
        warningButton = null
    }

    fun showAlert(
        activity: Activity,
        message: String,
        title: String = "Giao dịch thất bại"
    ) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK", null)
            .show()
    }

    /**
     * The token is cleared before the event fires, so a listener reacting to the logout event
     * already sees no stored token.
     */
    fun logout() {
        SessionManager.clearToken(application);
        AirbridgeManager.clearUserInfo();
        AirbridgeManager.clearUserAttributes();
        triggerEvent("GTVLogout");
    }



    /**
     * The callback gets the raw JSON text, or null for a network error or non-2xx status; an
     * absent body also yields null.
     */
    fun getUserInfo(callback: (String?) -> Unit) {
        AccountsService.getInstance(application).getUserInfo(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("GTVSdk", "getUserInfo failed", e)
                callback(null)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response once the body has been read, so the body must be
                // consumed inside this block.
                response.use {
                    if (response.isSuccessful) {
                        val json = response.body?.string()
                        callback(json)
                    } else {
                        Log.e("AccountsService", "❌ getUserInfo failed: ${response.code}")
                        callback(null)
                    }
                }
            }
        })
    }

    fun queryProducts(productIds: List<String>, callback: (List<ProductDetails>) -> Unit) {
        BillingManager.queryProducts(productIds, BillingClient.ProductType.INAPP, callback)
    }

    /**
     * The callback receives the order-creation JSON before the billing flow starts, and null means
     * no order was created. A missing product shows an alert and never calls the callback.
     */
    fun payment(activity: Activity, productId:String, cpOrder: String = "", callback: (String?) -> Unit) {
        // The first item whose productIdApp matches wins. Calling this before the startup fetch
        // finishes finds nothing, because serviceItems is still null.
        val item = serviceItems?.firstOrNull { it.productIdApp == productId }
        if (item != null) {
            // These values come from setUserAttribute. If it was never called, the payload carries
            // whatever SessionManager returns for missing entries.
            val userRoleId = SessionManager.getUserRoleId(application)
            val userRoleName = SessionManager.getUserRoleName(application)
            val userAreaId = SessionManager.getUserAreaId(application)
            val userAreaName = SessionManager.getUserAreaName(application)


            val payload = JsonObject().apply {
                addProperty("Type", 6)
                addProperty("ServiceItemId", item.id)
                addProperty("PaymentProviderId", 6)
                addProperty("ServiceId", item.serviceId)
                addProperty("ServiceId", item.serviceId)
                addProperty("RoleId", userRoleId)
                addProperty("PaymentCode", "google_pay")
                addProperty("PaymentName", "Google Pay")
                addProperty("ServiceItemName", item.name)
                addProperty("Amount", item.itemAmount)
                addProperty("Price", item.itemPrice)
                addProperty("RoleName", userRoleName)
                addProperty("ServerName", userAreaName)
                addProperty("Server", userAreaId)
                addProperty("PlatformVersion", "v2")
                addProperty("CPOrder", cpOrder)
            }

            createPayment(payload) { json ->
                callback(json)
                // The caller has already been notified at this point; this branch only decides
                // whether to launch the store purchase.
                if (json != null) {
                    val gson = Gson()
                    val orderInfo = gson.fromJson(json, CreateOrderResponse::class.java)

                    // Billing starts only when the backend returns a payment code; a response
                    // without one ends the flow with no alert.
                    if (orderInfo.data.userPaymentCode != null) {
                        BillingManager.payment(activity, productId, orderInfo.data.userPaymentCode)
                    }
                } else {
                    // The callback may arrive off the main thread, and dialogs must be shown on
                    // the UI thread.
                    activity.runOnUiThread {
                        showAlert(activity, "Không đủ điều kiện để thực hiện giao dịch")
                    }
                }
            }
        }else{
            // This is posted to the UI thread like the failure alert above, so payment may be
            // called from any thread.
            activity.runOnUiThread {
                showAlert(activity, "Không tìm thấy sản phẩm" )
            }
        }
    }

    /**
     * This is called only from init, and its result is parsed there into serviceItems.
     */
    private fun getServiceItems(callback: (String?) -> Unit) {
        DashboardService.getInstance(application).getServiceItem(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("GTVSdk", "getServiceItems failed", e)
                callback(null)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (response.isSuccessful) {
                        val json = response.body?.string()
                        callback(json)
                    } else {
                        Log.e("GTVSdk", "❌ getServiceItems failed: ${response.code}")
                        callback(null)
                    }
                }
            }
        })
    }

    /**
     * This is used only by payment. The payload posted is the order object built there.
     */
    private fun createPayment(payload: JsonObject, callback: (String?) -> Unit) {
        DashboardService.getInstance(application).createOrder(payload, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("GTVSdk", "createPayment failed", e)
                callback(null)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (response.isSuccessful) {
                        val json = response.body?.string()
                        callback(json)
                    } else {
                        Log.e("GTVSdk", "❌ createPayment failed: $response")
                        callback(null)
                    }
                }
            }
        })
    }

    /**
     * This follows the same success or null contract as createPayment, but is public, so callers
     * supply the whole payload themselves.
     */
    fun updatePaymentOrder(payload: JsonObject, callback: (String?) -> Unit) {
        DashboardService.getInstance(application).updatePaymentOrder(payload, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("GTVSdk", "updatePaymentOrder failed", e)
                callback(null)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (response.isSuccessful) {
                        val json = response.body?.string()
                        callback(json)
                    } else {
                        Log.e("GTVSdk", "❌ updatePaymentOrder failed: $response")
                        callback(null)
                    }
                }
            }
        })
    }

    /**
     * Only calls AdsModule.showRewardedAd() if AdMob SDK is present in the host app.
     * Prevents ClassNotFoundException if AdMob is not integrated.
     */
    fun showRewardedAd(activity: Activity) {
        // The class lookup probes for the AdMob rewarded-ad class before AdsModule touches it. If
        // the class is missing, listeners receive a GTVAdFailed event instead of a crash.
        try {
            Class.forName("com.google.android.gms.ads.rewarded.RewardedAd")
            AdsModule.showRewardedAd(activity)
        } catch (e: ClassNotFoundException) {
            Log.w("GTVSdk", "⚠️ AdMob SDK not found, skipping showRewardedAd()")
            triggerEvent("GTVAdFailed", "AdMob not integrated in host app")
        }
    }

    // Log custom event với category tùy ý
    fun trackAirbridgeEvent(category: String, customData: Map<String, Any?> = emptyMap(), semantic: Map<String, Any?> = emptyMap()) {
        AirbridgeManager.sendCustomEvent(category, customData, semantic)
    }

    /**
     * A null or empty string clears both user info and attributes in Airbridge; otherwise the text
     * is parsed as an AccountResponse and forwarded.
     */
    fun setAirbridgeUserInfo(data: String?){
        if (data.isNullOrEmpty()) {
            AirbridgeManager.clearUserInfo();
            AirbridgeManager.clearUserAttributes()
        } else {
            val userInfoObject = Gson().fromJson(data, AccountResponse::class.java)
            AirbridgeManager.setUserInfo(userInfoObject);
        }
    }

    /**
     * All four values are saved for later payment payloads, but only the role id and area id are
     * sent to Airbridge.
     */
    fun setUserAttribute(roleId: String, roleName: String, areaId: String, areaName: String) {
        SessionManager.saveUserRoleId(application, roleId)
        SessionManager.saveUserAreaId(application, areaId)
        SessionManager.saveUserRoleName(application, roleName)
        SessionManager.saveUserAreaName(application, areaName)

        val attributes = AccountAttributes(
            roleId,
            areaId
        );
        AirbridgeManager.setUserAttribute(
            attributes
        )
    }

    fun trackAdjustEvent(eventToken: String, revenue: Double? = null, currency: String? = null) {
        AdjustManager.trackEvent(eventToken, revenue, currency)
    }

    /**
     * This delegates to NotificationManager and requires a ComponentActivity; the callback
     * receives the permission result as a Boolean.
     */
    fun requestNotification(activity: ComponentActivity, callback: (Boolean) -> Unit) {
        NotificationManager.requestPermission(activity, callback)
    }
}
