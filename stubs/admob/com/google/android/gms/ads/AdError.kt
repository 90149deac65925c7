/*
 * Stand-in for AdMob's AdError and LoadAdError: a code and the message AdsModule reports. See
 * README.md, "Stand-ins".
 */
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)
