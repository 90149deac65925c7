/*
 * Login-state values that SessionManager stores under its user status key.
 */
package vn.melnenix.sdk

object STATUS {
    const val LOGIN = "login"
    const val LOGOUT = "logout"
}
