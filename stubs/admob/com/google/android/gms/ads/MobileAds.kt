/*
 * Stand-in for AdMob's MobileAds (com.google.android.gms.ads). The registry serves no build of
 * play-services-ads with this API, and an ad service is not rebuilt here: this only records that
 * the host started it. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @Volatile
    var isInitialized = false
        private set

    @JvmStatic
    fun initialize(context: Context) {
        isInitialized = true
    }
}
