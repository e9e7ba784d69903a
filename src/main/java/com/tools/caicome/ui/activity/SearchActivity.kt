/*
 * A search screen built on BaseRefreshActivity's paging. search stores the word in keyword, logs
 * it to the history, hides the tag panel and forces a refresh. requestPage then sends keyword
 * together with the page parameters and the intent's banner id and type. The hot-tag panel comes
 * from SEARCH_HOT in initView and is kept in tagFragment, so that each later search can refresh
 * its history list.
 */
package com.tools.caicome.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.net.SEARCH
import app.net.SEARCH_DETAILS_CLICK_EVENT
import app.net.SEARCH_HOT
import app.net.callback.BaseCallback
import app.prefs.AppSettings
import app.search.tag.SearchTagFragment
import app.task.adapter.HotTaskAdapter
import app.task.db.TaskRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.model.Response
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.SearchTagModel
import com.tools.caicome.model.TaskModel
import com.blankj.utilcode.util.ToastUtils

/**
 * Task search: until a search is shown, the hot tags and the search history fill the screen; a
 * search saves its word to the history and pages through GET search.
 */
class SearchActivity : BaseRefreshActivity<List<TaskModel>, TaskModel>() {

    private var keyword = ""
    private var tagFragment: SearchTagFragment? = null

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun shouldShowTitleBar(): Boolean = false

    override fun createAdapter(): BaseQuickAdapter<TaskModel, BaseViewHolder> = HotTaskAdapter(R.layout.item_new_task)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only launch sets TEXT. A plain Intent, like the one HomeFragment uses, leaves it null,
        // and nothing is searched. An empty extra still reaches search, where it only shows the
        // empty-search toast.
        intent.getStringExtra(TEXT)?.let { search(it) }
    }

    override fun initView() {
        super.initView()
        findViewById<View>(R.id.tv_search).setOnClickListener {
            // trim turns an entry of only spaces into an empty word, which search rejects.
            search(findViewById<EditText>(R.id.et_search).text.toString().trim())
        }
        HttpHelper.doGet(SEARCH_HOT, object : BaseCallback<LzyResponse<List<SearchTagModel>>>() {
            override fun onSuccess(response: Response<LzyResponse<List<SearchTagModel>>>?) {
                // A null body or null data becomes an empty list. The list is copied into an
                // ArrayList because that is the type newInstance takes.
                val fragment = SearchTagFragment.newInstance(ArrayList(response?.body()?.data ?: emptyList()))
                tagFragment = fragment
                supportFragmentManager.beginTransaction().replace(R.id.fl_tags, fragment).commit()
            }
        }, requestTag())
    }

    /** Nothing is requested until there is a word to search. */
    override fun requestData() {
        if (keyword.isNotEmpty()) super.requestData()
    }

    fun search(text: String) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort(getString(R.string.search_empty))
            return
        }
        // keyword must be set before onRefresh, because requestData skips an empty keyword and
        // requestPage reads it. tagFragment stays null until the SEARCH_HOT reply arrives, so a
        // search made before then skips the history refresh.
        keyword = text
        findViewById<EditText>(R.id.et_search).setText(text)
        AppSettings.addSearchLogTask(text)
        tagFragment?.refreshHistory()
        findViewById<View>(R.id.fl_tags).visibility = View.GONE
        onRefresh(true)
    }

    override fun requestPage(pageNum: Int, tag: String, success: (List<TaskModel>?) -> Unit, error: () -> Unit) {
        HttpHelper.doGet(SEARCH, object : BaseCallback<LzyResponse<List<TaskModel>>>() {
            override fun onSuccess(response: Response<LzyResponse<List<TaskModel>>>?) {
                success(response?.body()?.data)
            }

            override fun onError(response: Response<LzyResponse<List<TaskModel>>>?) {
                super.onError(response)
                error()
            }
        }, tag, HttpHelper.getPageParams(pageNum).apply {
            put("keyword", keyword)
            // Both default to 0 when the screen was opened without launch, for example from
            // HomeFragment's search box.
            put("banner_id", intent.getIntExtra(ID, 0))
            put("banner_type", intent.getIntExtra(TYPE, 0))
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<TaskModel, BaseViewHolder>, view: View, position: Int) {
        val task = adapter.getItem(position)
        // A tap on a result opens its details page, records the task in TaskRepository and reports
        // the click with the task id and the merchant id.
        WebViewActivity.launch(this, task.details_url, getString(R.string.details))
        TaskRepository.saveTask(task)
        HttpHelper.sendAction(SEARCH_DETAILS_CLICK_EVENT, task.id, merchantId = task.merchant_id)
    }

    companion object {
        /**
         * These are the intent extra keys, and only launch writes them.
         */
        private const val TEXT = "text"
        private const val ID = "id"
        private const val TYPE = "type"

        /** Opens the search and searches text at once; id and type name the banner it came from. */
        fun launch(context: Context, text: String, id: Int, type: Int) {
            context.startActivity(
                Intent(context, SearchActivity::class.java)
                    .putExtra(TEXT, text)
                    .putExtra(ID, id)
                    .putExtra(TYPE, type)
            )
        }
    }
}
