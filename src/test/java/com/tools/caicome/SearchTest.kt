/*
 * Tests SearchActivity: a term typed in the field or picked from the hot or history tags runs a
 * search, results replace the tag panel, and tapping a result opens its page. Search history lives
 * in AppSettings, with the newest entry first, no duplicates and at most ten entries. open waits
 * until the activity's first fragment, the tag panel, has a view, and tags assumes that panel is
 * the only fragment.
 */
package com.tools.caicome

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.prefs.AppSettings
import app.search.tag.SearchTagFragment
import app.task.db.TaskRepository
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.caicome.model.TaskModel
import com.tools.caicome.ui.activity.SearchActivity
import com.tools.caicome.ui.activity.WebViewActivity
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SearchTest : AppTest() {
    private fun open(intent: Intent? = null): SearchActivity {
        val search = start(SearchActivity::class.java, intent)
        waitFor { search.supportFragmentManager.fragments.firstOrNull()?.view != null }
        return search
    }

    private fun tags(search: SearchActivity) = search.supportFragmentManager.fragments.single() as SearchTagFragment

    private fun results(search: SearchActivity) = search.adapter.data.map { it.id }

    @Test
    fun searchFromTheFieldShowsResultsAndOpensOne() {
        val search = open()
        // The spaces around the term are trimmed: history stores just "问卷", and the search finds
        // task 101.
        search.findViewById<EditText>(R.id.et_search).setText(" 问卷 ")
        click(search.findViewById(R.id.tv_search))
        waitFor { search.adapter.data.isNotEmpty() }
        assertEquals(listOf(101), results(search))
        assertEquals(View.GONE, search.findViewById<View>(R.id.fl_tags).visibility)
        assertEquals(listOf("问卷"), AppSettings.searchLogTasks)
        click(rows(search.findViewById(R.id.rv))[0])
        val page = shadowOf(app).nextStartedActivity
        assertEquals("https://static.example/web/task/101.html", page.getStringExtra(WebViewActivity.URL))
        assertEquals(listOf(101), TaskRepository.loadTaskPage(1).map { it.id })
        // Opening a result stores it in the local task history and sends a search click event.
        waitFor { actions("search_details_click_event").isNotEmpty() }
    }

    @Test
    fun emptyFieldOnlyWarns() {
        val search = open()
        // An empty field only shows the search_empty toast; the tag panel stays visible and
        // nothing is added to history.
        click(search.findViewById(R.id.tv_search))
        assertEquals(search.getString(R.string.search_empty), lastToast())
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.fl_tags).visibility)
        assertTrue(AppSettings.searchLogTasks.isEmpty())
    }

    @Test
    fun hotTagAndHistorySearch() {
        // Seeding history before open lets the log show both the seeded term and the term from the
        // hot tag, which becomes the newest entry.
        AppSettings.addSearchLogTask("点赞")
        val search = open()
        val hot = tags(search).requireView().findViewById<TagFlowLayout>(R.id.tfl_hot)
        assertEquals(3, hot.childCount)
        click(hot.getChildAt(0))
        waitFor { search.adapter.data.isNotEmpty() }
        assertEquals(listOf(101), results(search))
        waitFor { actions("search_hot_click_event").isNotEmpty() }
        // The hot tag event carries the tag's own id, "501", not a task id.
        assertEquals("501", actions("search_hot_click_event")[0]["id"])
        val log = tags(search).requireView().findViewById<TagFlowLayout>(R.id.tfl_log)
        assertEquals(listOf("问卷", "点赞"), (0 until log.childCount).flatMap { texts(log.getChildAt(it)) })
        // Tapping a history entry puts its text in the field and searches for it (task 103).
        click(log.getChildAt(1))
        waitFor { results(search) == listOf(103) }
        assertEquals("点赞", search.findViewById<EditText>(R.id.et_search).text.toString())
        // Clearing empties the stored history and hides the whole history section.
        click(tags(search).requireView().findViewById(R.id.iv_clear))
        assertTrue(AppSettings.searchLogTasks.isEmpty())
        assertEquals(View.GONE, tags(search).requireView().findViewById<View>(R.id.ll_historical_log).visibility)
    }

    @Test
    fun historyKeepsTheTenNewestWithoutDuplicates() {
        (1..11).forEach { AppSettings.addSearchLogTask("w$it") }
        AppSettings.addSearchLogTask("w5")
        AppSettings.addSearchLogTask("")
        assertEquals(listOf("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), AppSettings.searchLogTasks)
    }

    @Test
    fun resultsPageByTenAndEndWithTheEmptyLayout() {
        val search = open()
        val srl = search.findViewById<SmartRefreshLayout>(R.id.srl)
        // "问卷" has one hit, fewer than a page, so the footer shows no more data at once. "完成"
        // fills a page of ten, and loading more brings it to 15 and the end. An unknown term
        // leaves the list empty and shows the empty view.
        search.search("问卷")
        waitFor { search.adapter.data.size == 1 && noMoreData(srl) }
        search.search("完成")
        waitFor { search.adapter.data.size == 10 }
        pull(srl, loadMore = true)
        waitFor { search.adapter.data.size == 15 }
        waitFor { noMoreData(srl) }
        search.search("没有这个词")
        waitFor { search.adapter.data.isEmpty() && search.adapter.hasEmptyView() }
    }

    @Test
    fun launchFromABannerSearchesAtOnce() {
        // Calls launch from a bare Activity with a term, an id and a type, then opens the intent
        // that started. The search runs without a tap and adds the term to history.
        SearchActivity.launch(start(android.app.Activity::class.java), "点赞", 402, 2)
        val search = open(shadowOf(app).nextStartedActivity)
        waitFor { results(search) == listOf(103) }
        assertEquals(listOf("点赞"), AppSettings.searchLogTasks)
        assertTrue(search.adapter.data.all { it is TaskModel })
    }
}
