/*
 * Stand-in for AdMob's FullScreenContentCallback: what a shown ad reports. See README.md,
 * "Stand-ins".
 */
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}
