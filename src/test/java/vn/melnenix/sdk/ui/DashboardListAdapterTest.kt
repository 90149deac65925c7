/*
 * Binds DashboardListAdapter to a RecyclerView inside a live activity and swaps its data with
 * updateData. It then lays the list out by hand and checks the second row's title, its formatted
 * date and the click callback.
 */
package vn.melnenix.sdk.ui

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vn.melnenix.sdk.R
import vn.melnenix.sdk.service.DashboardItem

@RunWith(RobolectricTestRunner::class)
class DashboardListAdapterTest {
    /**
     * Only the id, title and timestamps vary. createdAt fills both timestamp fields, and the link
     * is built from the id.
     */
    private fun item(id: Int, title: String, createdAt: Long) =
        DashboardItem(id, "g1", "Game", title, "https://news.example/$id", 1, 0, 0, createdAt, createdAt)

    @Test
    fun showsTitleAndDateAndReportsTheTappedItemAfterUpdate() {
        // Fixes the time zone so the date text is the same on any machine. 1_706_745_600_000 ms is
        // 2024-02-01 00:00 UTC, expected as 01/02/2024 (day/month/year).
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tapped = mutableListOf<DashboardItem>()
        // Starting with one old item shows that updateData replaces the data: there are two rows
        // after the update, not three.
        val adapter = DashboardListAdapter(listOf(item(1, "Cũ", 0))) { tapped.add(it) }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.findViewById<FrameLayout>(android.R.id.content).addView(list, FrameLayout.LayoutParams(400, 800))

        val fresh = listOf(item(2, "Tin mới", 1_704_067_200_000), item(3, "Sự kiện", 1_706_745_600_000))
        adapter.updateData(fresh)
        // measure(0, 0) passes UNSPECIFIED specs. The layout call with 400x800 bounds is what
        // makes RecyclerView create its rows, so childCount can be read at once.
        list.measure(0, 0)
        list.layout(0, 0, 400, 800)

        assertEquals(2, list.childCount)
        val row = list.getChildAt(1)
        assertEquals("Sự kiện", row.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("01/02/2024", row.findViewById<TextView>(R.id.tvTime).text)
        // A tap on the row hands its DashboardItem, here fresh[1], to the adapter's click lambda.
        row.performClick()
        assertEquals(listOf(fresh[1]), tapped)
    }
}
