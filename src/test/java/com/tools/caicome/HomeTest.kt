/*
 * Drives the home tab against the local server and checks paging, which screens task rows open,
 * the local task history and the click events the server records. Most tests go through open,
 * which launches the launcher activity, taps a category in the home fragment tagged "tab0" and
 * waits for the one child list fragment that category shows. Data arrives on other threads, so
 * every step that needs the server is followed by waitFor, which pumps the main looper until the
 * UI shows the result. Tests read the list fragment again after each tap instead of keeping an old
 * reference.
 */
package com.tools.caicome

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppSettings
import app.prefs.EventBusHelper
import app.task.db.TaskRepository
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tools.caicome.model.ObjMessage
import com.tools.caicome.model.TaskModel
import com.tools.caicome.ui.activity.TaskContactActivity
import com.tools.caicome.ui.activity.TaskDetailsActivity
import com.tools.caicome.ui.activity.WebViewActivity
import com.tools.caicome.ui.fragment.BaseRefreshFragment
import com.tools.caicome.ui.fragment.HomeListFragment
import com.tools.caicome.ui.fragment.HomeListNewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeTest : AppTest() {
    private lateinit var main: FragmentActivity

    /**
     * Launches only on the first call, so a second open in the same test reuses the same activity.
     * It waits for the three category children before tapping, then waits until the list has
     * either rows or its empty view, so a category with no tasks still returns.
     */
    private fun open(category: Int = 0): BaseRefreshFragment<*, *> {
        if (!::main.isInitialized) main = launch() as FragmentActivity
        val home = main.supportFragmentManager.findFragmentByTag("tab0")!!
        waitFor { home.view!!.findViewById<LinearLayout>(R.id.ll_categories).childCount == 3 }
        click(home.view!!.findViewById<LinearLayout>(R.id.ll_categories).getChildAt(category))
        // A lambda, not a value, because the tap can replace the child fragment; single() fails
        // when the manager holds none or more than one fragment.
        val list = { home.childFragmentManager.fragments.single() as BaseRefreshFragment<*, *> }
        waitFor { list().view != null && (list().adapter.data.isNotEmpty() || list().adapter.hasEmptyView()) }
        return list()
    }

    private fun rowsOf(list: BaseRefreshFragment<*, *>) = rows(list.view!!.findViewById<RecyclerView>(R.id.rv))

    /**
     * nextStartedActivity removes the intent it returns, so repeated calls walk through the
     * started intents in order and give null once none are left.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun firstCategoryPagesByTenThenStops() {
        val list = open()
        assertTrue(list is HomeListNewFragment)
        // The first page holds ten tasks. Pushing up loads the last two (12 in all), and the
        // footer then says there is no more data.
        assertEquals(10, list.adapter.data.size)
        assertTrue(texts(rowsOf(list)[1]).containsAll(listOf("商品评价", "1.5", "元/单", "99999", "49")))
        val srl = list.view!!.findViewById<SmartRefreshLayout>(R.id.srl)
        pull(srl, loadMore = true)
        waitFor { list.adapter.data.size == 12 }
        waitFor { noMoreData(srl) }
        // A LOGIN message reloads the list from its first page, 12 back to 10, and paging then
        // works again from the start.
        EventBusHelper.post(ObjMessage().apply { tag = EventBusHelper.LOGIN })
        waitFor { list.adapter.data.size == 10 }
        pull(srl, loadMore = true)
        waitFor { list.adapter.data.size == 12 && noMoreData(srl) }
        pull(srl, loadMore = false)
        // RefreshState.None means the pull-down refresh has finished, not just started.
        waitFor { list.adapter.data.size == 10 && srl.state == RefreshState.None }
    }

    @Test
    fun otherCategoriesUseTheirOwnListAndTheEmptyLayout() {
        val second = open(1)
        assertTrue(second is HomeListFragment)
        // The second category uses a different fragment type with its own task ids 201 to 204.
        assertEquals(listOf(201, 202, 203, 204), second.adapter.data.map { (it as TaskModel).id })
        assertTrue(texts(rowsOf(second)[0]).containsAll(listOf("外链任务", "合作方", "深圳", "5", "1")))
        waitFor { actions("home_click_category_event").isNotEmpty() }
        // Index 1 is reported as category id "2"; the tasks' parent field uses the same value.
        assertEquals("2", actions("home_click_category_event").last()["id"])
        val third = open(2)
        assertTrue(third.adapter.data.isEmpty())
        // The third category has no tasks, so the only laid-out row is the empty layout with
        // empty_text.
        assertTrue(texts(rowsOf(third)[0]).contains(main.getString(R.string.empty_text)))
    }

    @Test
    fun openingATaskFollowsItsKind() {
        val list = open(1)
        // Row 0 leaves the app through ACTION_VIEW, with from, task_id and device_id added to the
        // task's link. Row 1 opens WebViewActivity with the ad URL unchanged, and row 3 is an ad
        // link with task_id and device_id added.
        click(rowsOf(list)[0])
        val outer = started()!!
        assertEquals(Intent.ACTION_VIEW, outer.action)
        val deviceId = AppSettings.uniqueDeviceId!!
        assertEquals("https://partner.example/task?from=app&task_id=201&device_id=$deviceId", outer.dataString)
        click(rowsOf(list)[1])
        assertEquals("https://ad.example/landing?is_ad=1", started()!!.getStringExtra(WebViewActivity.URL))
        click(rowsOf(list)[3])
        assertEquals("https://ad.example/task?task_id=204&device_id=$deviceId", started()!!.dataString)
        // None of the three taps so far has stored a task in the local history.
        assertTrue(TaskRepository.loadTaskPage(1).isEmpty())
        click(rowsOf(list)[2])
        // The contact row starts its activity only after a server reply, so the test waits for the
        // intent before starting it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val contact = startNext(TaskContactActivity::class.java)
        waitFor { contact.findViewById<LinearLayout>(R.id.ll_contacts).childCount == 2 }
        assertTrue(texts(contact.window.decorView).containsAll(listOf("联系商家任务", "联系商家", "微信：caicome-23")))
        // Only the contact task (203) was stored in the history.
        assertEquals(listOf(203), TaskRepository.loadTaskPage(1).map { it.id })
        waitFor { actions("home_click_list_event").size == 4 }
        // The ids are sorted because the four events can reach the server in any order.
        assertEquals(listOf("201", "202", "203", "204"), actions("home_click_list_event").mapNotNull { it["id"] }.sorted())
        assertTrue(actions("home_click_list_event").all { it["parent"] == "2" })
    }

    @Test
    fun ordinaryTaskOpensItsDetailsOnceWithinTheThrottle() {
        val list = open()
        // ClickThrottle is reset in setup, so the first tap passes and the second, made at once,
        // falls inside the throttle. That leaves one started intent and one click event.
        click(rowsOf(list)[0])
        click(rowsOf(list)[0])
        val details = started()!!
        assertEquals("https://static.example/web/task/101.html", details.getStringExtra(WebViewActivity.URL))
        assertNull(started())
        waitFor { actions("home_click_list_event").isNotEmpty() }
        assertEquals(1, actions("home_click_list_event").size)
        // Starting the captured intent shows that WebViewActivity loads its URL extra into the
        // WebView and shows the details title.
        val page = start(WebViewActivity::class.java, details)
        assertEquals(main.getString(R.string.details), page.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(details.getStringExtra(WebViewActivity.URL), shadowOf(page.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(listOf(101), TaskRepository.loadTaskPage(1).map { it.id })
    }

    @Test
    fun detailsPageFetchesTheTask() {
        // Only an id extra is given; the page fetches task 105 itself and loads that task's page
        // URL.
        val details = start(TaskDetailsActivity::class.java, Intent(app, TaskDetailsActivity::class.java).putExtra("id", 105))
        waitFor { shadowOf(details.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl != null }
        assertEquals("https://static.example/web/task/105.html", shadowOf(details.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun followThenUnfollow() {
        val list = open(1)
        // The fragment updates this model in place, so waiting on its fields shows when the follow
        // reply has been applied.
        val task = list.adapter.data[2] as TaskModel
        click(rowsOf(list)[2].findViewById(R.id.tv_collect))
        waitFor { task.is_follow == 1 }
        assertEquals(1, task.follow_number)
        assertEquals("1", rowsOf(list)[2].findViewById<TextView>(R.id.tv_collect).text)
        // serverTask reads the count straight from the server, proving the follow was stored there
        // and not only on the screen.
        assertEquals("1", serverTask(203)["follow_number"].asString)
        waitFor { actions("home_click_follow_event").isNotEmpty() }
        assertEquals("203", actions("home_click_follow_event").single()["id"])
        click(rowsOf(list)[2].findViewById(R.id.tv_collect))
        waitFor { task.is_follow == 0 }
        assertEquals(0, task.follow_number)
        assertEquals("0", serverTask(203)["follow_number"].asString)
        // Unfollowing sends no second follow event, so the count stays at one.
        assertEquals(1, actions("home_click_follow_event").size)
    }

    @Test
    fun shareToMomentsCountsTheForward() {
        val list = open(1)
        click(rowsOf(list)[0].findViewById(R.id.tv_share))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        click(dialog.findViewById(R.id.tv_moments))
        // Choosing moments closes the dialog and starts a chooser that wraps a send intent with
        // the task text.
        assertFalse(dialog.isShowing)
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("外链任务"))
        // The server sends forward_number 1 for task 201; the share raises it to 2 locally right
        // away.
        assertEquals(2, (list.adapter.data[0] as TaskModel).forward_number)
        waitFor { actions("home_click_forward_event").isNotEmpty() && actions("home_forward_wechat_moments").isNotEmpty() }
        assertEquals("201", actions("home_forward_wechat_moments").single()["id"])
    }

    @Test
    fun failedListShowsTheErrorLayoutAndItsRetryLoads() {
        main = launch() as FragmentActivity
        val home = main.supportFragmentManager.findFragmentByTag("tab0")!!
        waitFor { home.view!!.findViewById<LinearLayout>(R.id.ll_categories).childCount == 3 }
        // Points the base URL at an address the test server does not serve, so the category's list
        // request fails and the retry layout shows. The URL is set back before the retry so that
        // the retry reaches the server.
        System.setProperty("caicome.base_url", "http://127.0.0.1:9/api/v1/")
        click(home.view!!.findViewById<LinearLayout>(R.id.ll_categories).getChildAt(1))
        val list = home.childFragmentManager.fragments.single() as HomeListFragment
        val retry = { list.view!!.findViewById<View>(R.id.tv_retry) }
        waitFor { retry().visibility == View.VISIBLE }
        System.setProperty("caicome.base_url", server.baseUrl)
        click(retry())
        waitFor { list.adapter.data.size == 4 }
        assertEquals(View.GONE, retry().visibility)
    }

    @Test
    fun loginMessageRefreshesALoadedList() {
        val list = open(1)
        (list.adapter.data[0] as TaskModel).forward_number = 99
        EventBusHelper.post(ObjMessage().apply { tag = EventBusHelper.LOGIN })
        waitFor { (list.adapter.data[0] as TaskModel).forward_number == 1 }
    }
}
