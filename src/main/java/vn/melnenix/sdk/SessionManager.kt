/*
 * Persists the session in one private SharedPreferences file: the access token, the client ID, a
 * login or logout status, and the player's role and area IDs and names. Every method reopens the
 * file from the given Context, so any Context of the app reaches the same data. Writes use apply,
 * which updates memory at once and disk in the background. saveToken marks the status as login.
 * clearToken removes the token and the role and area values and marks the status logout, but
 * leaves the client ID in place.
 */
package vn.melnenix.sdk

import android.content.Context

object SessionManager {

    private const val PREF_NAME = "gtv_sdk_prefs"
    private const val KEY_TOKEN = "access_token"
    private const val KEY_CLIENT_ID = "client_id"
    private const val KEY_USER_STATUS = "user_status"
    private const val KEY_USER_ROLE_ID = "user_role_id"
    private const val KEY_USER_AREA_ID = "user_area_id"
    private const val KEY_USER_ROLE_NAME = "user_role_name"
    private const val KEY_USER_AREA_NAME = "user_area_name"

    /**
     * The token and the login status are written in two separate apply calls, not as one edit.
     */
    fun saveToken(context: Context, token: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_TOKEN, token).apply()
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_USER_STATUS, STATUS.LOGIN).apply()
    }

    /**
     * Returns null when no token has been saved, or after clearToken.
     */
    fun getToken(context: Context): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_TOKEN, null)
    }

    fun saveClientId(context: Context, clientId: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_CLIENT_ID, clientId).apply()
    }

    /**
     * Returns null until saveClientId has run. clearToken does not remove this value.
     */
    fun getClientId(context: Context): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_CLIENT_ID, null)
    }

    /**
     * Each role and area setter writes a single key and is not tied to saveToken, so it can run
     * before or after login.
     */
    fun saveUserRoleId(context: Context, userRoleId: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_USER_ROLE_ID, userRoleId).apply()
    }

    fun getUserRoleId(context: Context): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_USER_ROLE_ID, null)
    }
    fun saveUserRoleName(context: Context, userRoleName: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_USER_ROLE_NAME, userRoleName).apply()
    }

    fun getUserRoleName(context: Context): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_USER_ROLE_NAME, null)
    }

    fun saveUserAreaId(context: Context, userAreaId: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_USER_AREA_ID, userAreaId).apply()
    }

    fun getUserAreaId(context: Context): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_USER_AREA_ID, null)
    }
    fun saveUserAreaName(context: Context, userAreaName: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_USER_AREA_NAME, userAreaName).apply()
    }

    fun getUserAreaName(context: Context): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_USER_AREA_NAME, null)
    }

    /**
     * Removes each key in its own edit and sets the status to logout last, so the status changes
     * only after every value is gone.
     */
    fun clearToken(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().remove(KEY_TOKEN).apply()
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().remove(KEY_USER_ROLE_ID).apply()
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().remove(KEY_USER_AREA_ID).apply()
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().remove(KEY_USER_ROLE_NAME).apply()
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().remove(KEY_USER_AREA_NAME).apply()
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_USER_STATUS, STATUS.LOGOUT).apply()
    }
}
