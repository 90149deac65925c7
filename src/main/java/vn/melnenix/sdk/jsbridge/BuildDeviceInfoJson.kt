/*
 * Builds a new JSON description of the device on each call. It holds the ANDROID_ID, a SHA-256
 * fingerprint, an "os" object and a "hardware" object, all read from Settings.Secure and
 * android.os.Build.
 */
package vn.melnenix.sdk.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import org.json.JSONObject

@SuppressLint("HardwareIds")
fun buildDeviceInfoJson(context: Context): JSONObject {
    val json = JSONObject()

    // A null ANDROID_ID becomes an empty string, so "device_id" and the fingerprint input are
    // always strings.
    val androidId = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    ) ?: ""

    // Lấy thông tin từ Build
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val brand = Build.BRAND
    val device = Build.DEVICE
    val board = Build.BOARD
    val hardware = Build.HARDWARE
    val product = Build.PRODUCT
    val osVersion = Build.VERSION.RELEASE
    val osSdk = Build.VERSION.SDK_INT.toString()
    // Only the first and preferred ABI is reported, and an empty list gives "".
    val cpuAbi = if (Build.SUPPORTED_ABIS.isNotEmpty()) Build.SUPPORTED_ABIS[0] else ""

    // The hash stays the same for a device until its OS version or ANDROID_ID changes, for example
    // after an OS update.
    val rawFingerprint = "$manufacturer|$model|android|$osVersion|$androidId"
    fun sha256(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256")
            .digest(input.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, giving 64 characters. A negative byte such
        // as -1 still prints as ff.
        return bytes.joinToString("") { "%02x".format(it) }
    }
    val fingerprint = sha256(rawFingerprint)
    val os = JSONObject()
        .put("platform", "android")
        .put("version", osVersion)
        .put("sdk", osSdk)
        .put("build_fingerprint", Build.FINGERPRINT)

    val hardwareJson = JSONObject()
        .put("manufacturer", manufacturer)
        .put("brand", brand)
        .put("model", model)
        .put("device", device)
        .put("board", board)
        .put("hardware", hardware)
        .put("product", product)
        .put("cpu_abi", cpuAbi)

    json.put("device_id", androidId)
    json.put("fingerprint", fingerprint)
    json.put("os", os)
    json.put("hardware", hardwareJson)

    return json
}
