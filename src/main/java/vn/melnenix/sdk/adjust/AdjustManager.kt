/*
 * Wraps the Adjust SDK in one singleton: init starts it for the app token, in the sandbox
 * environment for debug builds and production otherwise, and trackEvent sends an event token,
 * with its revenue in that currency when both are given.
 */
package vn.melnenix.sdk.adjust

import android.app.Application
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent

object AdjustManager {
    fun init(app: Application, appToken: String, isDebug: Boolean) {
        val environment = if (isDebug) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        Adjust.initSdk(AdjustConfig(app, appToken, environment))
    }

    fun trackEvent(eventToken: String, revenue: Double? = null, currency: String? = null) {
        val event = AdjustEvent(eventToken)
        if (revenue != null && currency != null) {
            event.setRevenue(revenue, currency)
        }
        Adjust.trackEvent(event)
    }
}
