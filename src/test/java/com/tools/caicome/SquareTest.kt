package com.tools.caicome

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppSettings
import app.prefs.DeviceIdUtils
import com.google.gson.JsonArray
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.caicome.model.MediaModel
import com.tools.caicome.ui.activity.SearchActivity
import com.tools.caicome.ui.activity.WebViewActivity
import com.tools.caicome.ui.fragment.MediaListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Tests the square tab, MediaListFragment tagged "tab1": its header with banners and a second
 * view, paging of its items, and where tapping a banner or an item leads. square launches the app,
 * switches tabs and waits for the first page. Because the header is the first child of the
 * RecyclerView, rows(...)[n] is data item n-1. Every tap is expected to send a click event to the
 * server, which the tests then count.
 */
class SquareTest : AppTest() {
    private fun square(): MediaListFragment {
        val main = launch() as FragmentActivity
        click(main.findViewById(R.id.tv_tab_square))
        val square = main.supportFragmentManager.findFragmentByTag("tab1") as MediaListFragment
        waitFor { square.adapter.data.isNotEmpty() }
        return square
    }

    /**
     * Null when the adapter has no header, as when banners are not shown.
     */
    private fun banners(square: MediaListFragment) = square.adapter.headerLayout?.findViewById<LinearLayout>(R.id.banners_layout)

    private fun rv(square: MediaListFragment) = square.requireView().findViewById<RecyclerView>(R.id.rv)

    private fun tap(view: View): Intent? {
        // Moves the looper clock on by one second before each click, so back-to-back taps in one
        // test are spaced apart. It returns the intent that was started, or null if none was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(view)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun bannersAndSecondHeaderShowOnceAboveThePagedSquares() {
        val square = square()
        assertEquals(3, banners(square)!!.childCount)
        // The header holds exactly two children: the banners and the view with id ddddd.
        assertEquals(2, square.adapter.headerLayout!!.childCount)
        assertNotNull(square.adapter.headerLayout!!.findViewById(R.id.ddddd))
        val srl = square.requireView().findViewById<SmartRefreshLayout>(R.id.srl)
        pull(srl, loadMore = true)
        waitFor { square.adapter.data.size == 12 }
        waitFor { noMoreData(srl) }
        // After loading more (12) and refreshing (back to 10), the header still has three banners
        // and two children, so refreshing does not add the header twice.
        pull(srl, loadMore = false)
        waitFor { square.adapter.data.size == 10 }
        assertEquals(3, banners(square)!!.childCount)
        assertEquals(2, square.adapter.headerLayout!!.childCount)
        val row = rows(rv(square))[2]
        // Row 2 is the second item, which has no image, so its image view is gone.
        assertEquals(View.GONE, row.findViewById<View>(R.id.iv_image).visibility)
        assertTrue(texts(row).containsAll(listOf("广场任务2", "100", "3", "元/单")))
    }

    @Test
    fun noBannersWhenTheChannelDiffersOrThereAreNone() {
        val main = launch() as FragmentActivity
        // A channel id of 7, set before the tab loads, shows the list with no header.
        AppSettings.channelId = 7
        click(main.findViewById(R.id.tv_tab_square))
        val square = main.supportFragmentManager.findFragmentByTag("tab1") as MediaListFragment
        waitFor { square.adapter.data.size == 10 }
        assertNull(square.adapter.headerLayout)
        AppSettings.channelId = 1
        server.seed.add("banners", JsonArray())
        // With channel 1 and no banners from the server, clearing the list and refreshing still
        // gives no header, and the fragment uses its empty layout.
        square.adapter.setList(null)
        square.onRefresh(true)
        waitFor { square.adapter.data.size == 10 }
        assertNull(square.adapter.headerLayout)
        assertTrue(square.useEmpty)
    }

    @Test
    fun bannerTapOpensByType() {
        val square = square()
        val device = DeviceIdUtils.getDeviceIdOrFallback(app) {}
        // Banner 0 opens its link with banner_id, device_id and banner_type added.
        val link = tap(banners(square)!!.getChildAt(0))!!
        assertEquals("https://partner.example/banner?banner_id=401&device_id=$device&banner_type=1", link.dataString)
        // Banner 1 opens SearchActivity with its text and id as extras; banner 2 opens
        // WebViewActivity with its page URL and TYPE 3.
        val search = tap(banners(square)!!.getChildAt(1))!!
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        assertEquals("问卷", search.getStringExtra("text"))
        assertEquals(402, search.getIntExtra("id", 0))
        val page = tap(banners(square)!!.getChildAt(2))!!
        assertEquals("https://static.example/web/banner/403.html", page.getStringExtra(WebViewActivity.URL))
        assertEquals(3, page.getIntExtra(WebViewActivity.TYPE, 0))
        waitFor { actions("square_click_banner_event").size == 3 }
        // Banner events carry the banner id in parent; they are sorted because they can arrive in
        // any order.
        assertEquals(listOf("401", "402", "403"), actions("square_click_banner_event").mapNotNull { it["parent"] }.sorted())
    }

    @Test
    fun itemTapOpensByRoute() {
        val square = square()
        val device = DeviceIdUtils.getDeviceIdOrFallback(app) {}
        val rows = { rows(rv(square)) }
        // Item 301 opens a web page; 302 and 303 open links with task_id and device_id added, and
        // 303 keeps its own query string.
        assertEquals("https://static.example/web/square/301.html", tap(rows()[1])!!.getStringExtra(WebViewActivity.URL))
        assertEquals("https://partner.example/square?task_id=302&device_id=$device", tap(rows()[2])!!.dataString)
        assertEquals("https://ad.example/square?x=1&task_id=303&device_id=$device", tap(rows()[3])!!.dataString)
        // Item 304 starts nothing, yet its tap still sends a click event, so four events arrive.
        assertNull(tap(rows()[4]))
        waitFor { actions("square_click_list_event").size == 4 }
        assertEquals(listOf("301", "302", "303", "304"), actions("square_click_list_event").mapNotNull { it["id"] }.sorted())
        // The event also carries the item's merchant_id.
        assertEquals((square.adapter.data[0] as MediaModel).merchant_id.toString(), actions("square_click_list_event").first { it["id"] == "301" }["merchant_id"])
    }
}
