/*
 * Collects the fixed event-name strings for billing, ad and session events, so every user of a
 * name shares the same value.
 */
package vn.melnenix.sdk

object GTVEvents {
    // Billing events
    const val PURCHASE_UPDATED = "GTVPurchaseUpdated"
    const val BILLING_ERROR = "GTVBillingError"
    const val BILLING_CONNECTED = "GTVBillingConnected"
    const val BILLING_DISCONNECTED = "GTVBillingDisconnected"
    const val PURCHASE_CONSUMED = "GTVPurchaseConsumed"
    const val PURCHASE_ACKNOWLEDGED = "GTVPurchaseAcknowledged"
    const val PURCHASES_RESTORED = "GTVPurchaseRestored"

    // Ad events
    const val AD_LOADED = "GTVAdLoaded"
    const val AD_FAILED = "GTVAdFailed"
    const val AD_CLOSED = "GTVAdClosed"
    const val REWARD_EARNED = "GTVRewardEarned"

    // Session events
    const val LOGIN_SUCCESS = "GTVLoginSuccess"
    const val LOGOUT = "GTVLogout"
}
