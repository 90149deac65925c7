/*
 * Stand-in for AdMob's rewarded ad (com.google.android.gms.ads.rewarded). No ad server is reached:
 * load hands a stand-in ad to onAdLoaded on the main thread, and show reports the ad shown, one
 * reward of REWARD_AMOUNT REWARD_TYPE, then the ad dismissed. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardItem(val type: String, val amount: Int)

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class RewardedAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        listener.onUserEarnedReward(RewardItem(REWARD_TYPE, REWARD_AMOUNT))
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        const val REWARD_TYPE = "reward"
        const val REWARD_AMOUNT = 1

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(RewardedAd(adUnitId)) }
        }
    }
}
