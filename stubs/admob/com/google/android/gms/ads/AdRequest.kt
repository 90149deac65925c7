/*
 * Stand-in for AdMob's AdRequest: an empty request, built the way AdsModule builds it. See
 * README.md, "Stand-ins".
 */
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
