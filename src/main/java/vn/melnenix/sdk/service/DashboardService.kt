/*
 * Wraps game, support and payment HTTP endpoints as asynchronous OkHttp calls built with the get
 * and post methods inherited from BaseService. Dashboard and support requests add the session
 * client id from SessionManager to the query string, while payment requests send only the JSON
 * they are given. Each public method builds its path and body and then enqueues the call, so the
 * caller's Callback gets the response on an OkHttp worker thread rather than the caller's. Image
 * upload first turns a Uri into a multipart part through the MIME and file-name helpers. One
 * shared instance is created lazily through getInstance.
 */
package vn.melnenix.sdk.service

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap

import com.google.gson.JsonObject

import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import vn.melnenix.sdk.SessionManager

class DashboardService private constructor(
    private val appContext: Context,
    baseUrl: String = System.getProperty("gtv.dashboard.url", "https://api.dashboard-host.example")
) : BaseService(appContext, baseUrl) {

    fun getAllNews(callback: Callback) {
        val clientId = SessionManager.getClientId(appContext)
        // The filters are fixed: news only, with no events or tutorials, and only the first page
        // of up to 100 items.
        val endpoint =
            "/game/online/api/v2.0/client/all-news?client_id=" +
                    "$clientId&isNews=1&isEvent=0&isTutorial=0&pageSize=100&pageIndex=1"

        val call = get(endpoint)

        call.enqueue(callback)
    }

    fun getGameByClient(callback: Callback) {
        val clientId = SessionManager.getClientId(appContext)
        val endpoint = "/game/online/api/v2.0/game-by-client?client_id=$clientId"

        val call = get(endpoint)

        call.enqueue(callback)
    }

    // Gửi ticket info dạng JSON
    fun sendReport(payload: JsonObject, callback: Callback) {
        val clientId = SessionManager.getClientId(appContext)
        val endpoint = "/game/online/api/v2.0/support/tickets?client_id=$clientId"

        // Convert JsonObject to RequestBody
        val body = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        // POST call
        val call = post(endpoint, body)

        // Enqueue callback
        call.enqueue(callback)
   }

    // Upload hình ảnh
    fun uploadImage(uri: Uri, callback: Callback) {
        val endpoint = "/game/online/api/v2.0/support/upload/image"
        // If the Uri cannot be read, the method logs and returns without sending any request.
        val multipart = uriToMultipart(uri) ?: run {
            Log.d("DashboardService", "Cannot create multipart from Uri")
            return
        }
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addPart(multipart)
            .build()
        val call = post(endpoint, body)
        call.enqueue(callback)
    }

    fun getServiceItem(callback: Callback) {
        val paymentEndpoint = "/payment-v2/api/v2.0/third-party/service-item?iap=1"
        val call = get(paymentEndpoint)
        call.enqueue(callback)
    }

    fun updatePaymentOrder(payload: JsonObject, callback: Callback){
        val body = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val call = post("/payment-v2/api/v2.0/third-party/iap/result", body)
        call.enqueue(callback)
    }

    fun createOrder(payload: JsonObject, callback: Callback){
        val body = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val call = post("/payment-v2/api/v2.0/third-party/iap/recharge", body)
        call.enqueue(callback)
    }

    /**
     * Returns null on any exception or when the resolver gives no stream, and uploadImage relies
     * on that null.
     */
    private fun uriToMultipart(uri: Uri): MultipartBody.Part? {
        return try {
            val contentResolver: ContentResolver = appContext.contentResolver
            // Falls back to a wildcard image type; for example, "image/png" gives the extension
            // "png", while an unknown type gives "jpg".
            val mimeType = contentResolver.getType(uri) ?: "image/*"
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
            val fileName = getFileName(uri) ?: ("image_${System.currentTimeMillis()}.$ext")
            val input = contentResolver.openInputStream(uri)

            if (input != null) {
                // The whole file is read into memory before it is sent.
                val bytes = input.use { it.readBytes() }
                val requestBody = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
                MultipartBody.Part.createFormData("image", fileName, requestBody)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getFileName(uri: Uri): String? {
        var result: String? = null

        // Only content Uris have a display name to query, and a missing column leaves the result
        // null.
        if (uri.scheme == "content") {
            appContext.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) {
                        result = cursor.getString(index)
                    }
                }
            }
        }

        // Falls back to the last path segment, so "/a/b/pic.png" gives "pic.png", and a null path
        // gives null.
        if (result == null) {
            result = uri.path
            val cut = result?.lastIndexOf('/') ?: -1
            if (cut != -1) result = result?.substring(cut + 1)
        }

        return result
    }

    companion object {
        @Volatile private var instance: DashboardService? = null

        /**
         * Uses double-checked locking on the volatile field, so only one instance is built. It
         * keeps the application context, not the caller's context.
         */
        fun getInstance(context: Context): DashboardService {
            return instance ?: synchronized(this) {
                instance
                    ?: DashboardService(context.applicationContext).also { instance = it }
            }
        }
    }
}
