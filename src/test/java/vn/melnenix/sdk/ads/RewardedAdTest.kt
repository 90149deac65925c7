/*
 * Checks the rewarded-ad flow. A show before any ad has loaded fails with AD_FAILED. Once
 * RewardedAd.load has posted its ad to the main looper, a show yields one reward and then a close
 * event. TestHost.listen collects SDK events into TestHost.events, which the test clears between
 * the two phases.
 */
package vn.melnenix.sdk.ads

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vn.melnenix.sdk.GTVEvents
import vn.melnenix.sdk.GTVSdk
import vn.melnenix.sdk.TestHost

@RunWith(RobolectricTestRunner::class)
class RewardedAdTest {
    @Test
    fun queuedAdIsShownWithItsRewardAndNoneQueuedFails() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication()
        TestHost.startFirebase(app)
        TestHost.listen()
        GTVSdk.init(app, "client-1", admobID = "ad-unit-1")

        // The first ad is still loading.
        GTVSdk.showRewardedAd(activity)
        // No ad is ready yet because RewardedAd.load posts onAdLoaded to the main looper, which
        // has not run at this point.
        assertEquals(GTVEvents.AD_FAILED to "No Ad available", TestHost.events.last())

        TestHost.waitUntil { GTVEvents.AD_LOADED in TestHost.eventNames() }
        // Clearing drops the earlier failure and the first AD_LOADED, so the next check sees only
        // what the show emits.
        TestHost.events.clear()
        GTVSdk.showRewardedAd(activity)
        // "reward" and 1 are RewardedAd.REWARD_TYPE and REWARD_AMOUNT. AD_LOADED and GTVBilling
        // events are filtered out, so only the show's reward and close are compared, in that
        // order.
        assertEquals(
            listOf(
                GTVEvents.REWARD_EARNED to mapOf("type" to "reward", "amount" to 1),
                GTVEvents.AD_CLOSED to null
            ),
            TestHost.events.filter { it.first != GTVEvents.AD_LOADED && !it.first.startsWith("GTVBilling") }
        )
    }
}
