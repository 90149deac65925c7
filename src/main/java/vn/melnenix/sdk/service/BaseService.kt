/*
 * Shared HTTP layer for the SDK services: subclasses build GET, POST or PUT calls from a path. One
 * lazily built OkHttp client sends every call through an interceptor that adds session headers and
 * then one that resends once on 401. Callers get an unstarted Call to execute or enqueue.
 */
package vn.melnenix.sdk.service

import android.content.Context
import android.util.Log
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import vn.melnenix.sdk.SessionManager

/**
 * Base class cho tất cả service trong SDK.
 * Sử dụng OkHttp và tự tạo request có Authorization header lấy từ SessionManager.
 *
 * Method chính: get(), post(), put()
 */
abstract class BaseService(context: Context, private val baseUrl: String) {

    /**
     * Interceptors run in the order added, so headers are already set when the retrying
     * interceptor sees the request.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(context.applicationContext))
            .addInterceptor(UnauthorizedRetryInterceptor())
            .build()
    }

    /** GET request */
    protected fun get(url: String): Call {
        val request = Request.Builder()
            .url("$baseUrl$url")
            .build()
        return client.newCall(request)
    }

    /** POST request */
    protected fun post(url: String, body: RequestBody): Call {
        val request = Request.Builder()
            .url("$baseUrl$url")
            .post(body)
            .build()
        return client.newCall(request)
    }

    /** PUT request */
    protected fun put(url: String, body: RequestBody): Call {
        val request = Request.Builder()
            .url("$baseUrl$url")
            .put(body)
            .build()
        return client.newCall(request)
    }

    /** Interceptor tự động gắn token vào header */
    private class AuthInterceptor(private val context: Context) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Session values are read on each request, so a token saved later applies to the next
            // call.
            val token = SessionManager.getToken(context)
            val clientId = SessionManager.getClientId(context)

            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("ClientID", "$clientId")

            // With no token, the request goes out without an Authorization header.
            if(!token.isNullOrEmpty()){
                requestBuilder.addHeader("Authorization", "Bearer $token")
            }

            return chain.proceed(requestBuilder.build())
        }
    }

    /** Interceptor ghi log và gửi lại request một lần khi gặp 401 */
    private class UnauthorizedRetryInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)

            // Nếu nhận 401 → retry 1 lần
            if (response.code == 401) {
                Log.w("GTVSdk-HTTP", "Unauthorized, retrying request...")
                // The first response must be closed before proceeding again, or its connection
                // stays held.
                response.close()
                // Whatever this second attempt returns is passed back, so there is at most one
                // retry.
                return chain.proceed(request)
            }

            return response
        }
    }
}
