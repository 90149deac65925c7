/*
 * Callback for SDK events: an event name and an optional payload.
 */
package vn.melnenix.sdk

interface GTVSdkListener {
    fun onEventReceived(event: String, data: Any?)
}
