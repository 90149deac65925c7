/*
 * Inflates each of eight generated view bindings with an inflater themed by the SDK's dialog
 * theme. Any layout that lacks a view a binding expects, or has one of another type, fails at
 * inflate time.
 */
package vn.melnenix.sdk.databinding

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vn.melnenix.sdk.R

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun eachBindingInflatesItsLayoutAndBindsEveryView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The ContextThemeWrapper makes theme attributes in the layouts resolve against
        // Theme_GTVSdk_Dialog.
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.Theme_GTVSdk_Dialog))

        // bind throws for a missing view and casts each one to its declared type.
        listOf(
            ActivityCoreWebViewBinding.inflate(inflater),
            DialogGtvDashboardBinding.inflate(inflater),
            DialogGtvDetailAccountBinding.inflate(inflater),
            DialogGtvSendReportBinding.inflate(inflater),
            ItemMenuEntryBinding.inflate(inflater),
            ViewGtvAccountBinding.inflate(inflater),
            ViewGtvEventsBinding.inflate(inflater),
            ViewGtvReportBinding.inflate(inflater)
        ).forEach { assertNotNull(it.root) }
    }
}
