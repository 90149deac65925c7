/*
 * Stand-in for the Airbridge SDK (co.ab180.airbridge), which no registry here serves. It keeps the
 * user id and attributes it is given, clears them when told, and logs each tracked event with its
 * category, both attribute maps and the current user under the Log tag "Airbridge". Nothing is
 * sent anywhere. See README.md, "Stand-ins".
 */
package co.ab180.airbridge

import android.app.Application
import android.util.Log

enum class AirbridgeLogLevel { INFO }

class AirbridgeOption(val appName: String, val appToken: String, val logLevel: AirbridgeLogLevel)

class AirbridgeOptionBuilder(private val appName: String, private val appToken: String) {
    private var logLevel = AirbridgeLogLevel.INFO

    fun setLogLevel(level: AirbridgeLogLevel): AirbridgeOptionBuilder = apply { logLevel = level }

    fun build(): AirbridgeOption = AirbridgeOption(appName, appToken, logLevel)
}

object Airbridge {
    private const val TAG = "Airbridge"
    private var userId: String? = null
    private val userAttributes = LinkedHashMap<String, Any>()

    @JvmStatic
    fun initializeSDK(app: Application, option: AirbridgeOption) {
        Log.i(TAG, "initialized for ${option.appName} (${app.packageName})")
    }

    @JvmStatic
    fun trackEvent(category: String, semanticAttributes: Map<String, Any?>, customAttributes: Map<String, Any?>) {
        Log.i(TAG, "event $category semantic=$semanticAttributes custom=$customAttributes " +
                "user=$userId attributes=$userAttributes")
    }

    @JvmStatic
    fun setUserID(id: String) {
        userId = id
    }

    @JvmStatic
    fun setUserAttribute(key: String, value: Any) {
        userAttributes[key] = value
    }

    @JvmStatic
    fun clearUser() {
        userId = null
    }

    @JvmStatic
    fun clearUserAttributes() {
        userAttributes.clear()
    }
}
