/*
 * Stand-in for AdMob's reward listener and reward item, as AdsModule reads them. See README.md,
 * "Stand-ins".
 */
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
