/*
 * Holds the string names of the SDK's login, update and maintenance states.
 */
package vn.melnenix.sdk

object GTVState {
    const val STATE_LOGIN = "GTVLogin"
    const val STATE_UPDATE = "GTVUpdate"
    const val STATE_MAINTENANCE = "GTVMaintenance"
}
