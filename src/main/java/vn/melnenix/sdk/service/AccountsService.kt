/*
 * Single shared client for the accounts service that fetches the signed-in user's profile through
 * the HTTP calls of BaseService.
 */
package vn.melnenix.sdk.service

import android.content.Context
import okhttp3.Callback

class AccountsService private constructor(
    context: Context,
    baseUrl: String = System.getProperty("gtv.accounts.url", "https://accounts.service.example")
) : BaseService(context, baseUrl) {

    companion object {
        @Volatile private var INSTANCE: AccountsService? = null
        fun getInstance(context: Context): AccountsService =
            INSTANCE ?: synchronized(this) {
                // The second null check under the lock stops two threads from creating separate
                // instances; keeping the application context avoids holding an activity.
                INSTANCE ?: AccountsService(context.applicationContext).also { INSTANCE = it }
            }
    }

    /** Lấy thông tin người dùng */
    fun getUserInfo(callback: Callback) {
        val fields = listOf("avatar", "frame", "gender", "username", "address", "dob", "email", "phone")
        // Yields "avatar,frame,gender,username,address,dob,email,phone".
        val fieldParam = fields.joinToString(",")

        val call = get("/auth-connect/api/v2.0/oauth2/auth/userinfo?fields=$fieldParam")

        call.enqueue(callback)
    }
}
