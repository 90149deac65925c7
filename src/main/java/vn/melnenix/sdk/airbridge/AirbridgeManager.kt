/*
 * Wraps the Airbridge SDK in one singleton: init builds an option from the app name and token,
 * sets the log level to INFO and starts the SDK, and the other methods forward events, the user ID
 * and the role and area attributes, or clear them. Only init catches exceptions, logging a failure
 * instead of throwing.
 */
package vn.melnenix.sdk.airbridge

import android.app.Application
import android.util.Log

import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.AirbridgeLogLevel
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.AirbridgeOptionBuilder

import vn.melnenix.sdk.AccountAttributes
import vn.melnenix.sdk.service.AccountResponse

object AirbridgeManager {
    fun init(context: Application, appName: String, appToken: String) {
        try {
            val option: AirbridgeOption = AirbridgeOptionBuilder(appName, appToken)
                .setLogLevel(AirbridgeLogLevel.INFO)
                .build()

            Airbridge.initializeSDK(context, option)
            Log.d("GTVSdk", "✅ Airbridge initialized")
        } catch (e: Exception) {
            Log.e("GTVSdk", "❌ Airbridge initialization failed", e)
        }
    }

    fun sendCustomEvent(category: String, customData: Map<String, Any?> = emptyMap(), semantic: Map<String, Any?> = emptyMap()) {
        // Airbridge.trackEvent takes the semantic map before the custom data, so the arguments go
        // in the reverse of this method's own order.
        Airbridge.trackEvent(category, semantic, customData)
    }

    fun setUserInfo(data: AccountResponse) {
        Airbridge.setUserID(data.UserId)
    }
    fun setUserAttribute(data: AccountAttributes) {
        Airbridge.setUserAttribute("role_id", data.gameRoleId)
        Airbridge.setUserAttribute("area_id", data.gameAreaId)
    }

    fun clearUserInfo() {
        Airbridge.clearUser()
    }
    fun clearUserAttributes() {
        Airbridge.clearUserAttributes()
    }
}
