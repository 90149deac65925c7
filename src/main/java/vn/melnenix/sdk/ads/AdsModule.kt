/*
 * Keeps a small queue of preloaded AdMob rewarded ads and shows them on demand, reporting each
 * outcome to GTVSdk as a named event. init stores the unit id, starts MobileAds and requests the
 * first ad. loadAd adds ads to the queue until it reaches its cap. showRewardedAd takes the oldest
 * ad and requests another after a reward, a dismissal or a failure to show. init must run first,
 * because loadAd returns silently while the unit id is null.
 */
package vn.melnenix.sdk.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.LinkedList
import java.util.Queue
import vn.melnenix.sdk.GTVSdk

object AdsModule {
    private var adUnitId: String? = null
    /**
     * The cap is checked only when a request starts, so several calls made before any ad arrives
     * each send their own request.
     */
    private const val MAX_QUEUE = 2
    private val adQueue: Queue<RewardedAd> = LinkedList()

    /**
     * Khởi tạo AdsModule với AdMob Unit ID
     */
    fun init(context: Context, admobID: String) {
        adUnitId = admobID
        MobileAds.initialize(context)
        loadAd(context)
    }

    /**
     * Load Reward Ad vào queue
     */
    private fun loadAd(context: Context) {
        // Without a unit id, nothing is requested and no event is raised.
        val id = adUnitId ?: return

        if (adQueue.size >= MAX_QUEUE) return // Đã đủ số lượng, không load thêm

        RewardedAd.load(
            context,
            id,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    adQueue.offer(ad)
                    GTVSdk.triggerEvent("GTVAdLoaded", null)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    GTVSdk.triggerEvent("GTVAdFailed", error.message)
                }
            }
        )
    }

    fun showRewardedAd(activity: Activity) {
        // poll removes and returns the oldest queued ad, or gives null when the queue is empty.
        val ad = adQueue.poll()

        // On an empty queue the caller gets GTVAdFailed at once; the ad requested here is only
        // queued when it arrives, not shown.
        if (ad == null) {
            loadAd(activity) // thử load lại
            GTVSdk.triggerEvent("GTVAdFailed", "No Ad available")
            return
        }

        // Đính kèm callback
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                GTVSdk.triggerEvent("GTVAdClosed", null)
                loadAd(activity) // 🔄 load thêm sau khi đóng
            }

            override fun onAdShowedFullScreenContent() {
                // Gỡ khỏi queue ngay sau khi show để không bị show lại
                adQueue.remove(ad)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                GTVSdk.triggerEvent("GTVAdFailed", adError.message)
                loadAd(activity) // 🔄 nếu fail cũng load lại
            }
        }

        // Hiển thị
        ad.show(activity) { rewardItem ->
            GTVSdk.triggerEvent("GTVRewardEarned", mapOf(
                "type" to rewardItem.type,
                "amount" to rewardItem.amount
            ))
            loadAd(activity) // ✅ load lên thêm ad thứ 2
        }
    }

}
