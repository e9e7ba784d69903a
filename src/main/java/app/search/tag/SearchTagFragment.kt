/*
 * Shows a search screen's two tag clouds: the saved search history and a list of hot tags passed
 * in through the fragment arguments. initView builds the history cloud from
 * AppSettings.searchLogTasks first, then the hot cloud from the list that newInstance stored. Each
 * cloud gets an adapter that draws the tags and a click listener that reads the tapped entry by
 * position from the same list. Tapping any tag casts the host activity to SearchActivity and calls
 * search with that tag's text. No network request is made, and refreshHistory rebuilds only the
 * history cloud.
 */
package app.search.tag

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.prefs.AppSettings
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.SearchTagModel
import com.tools.caicome.model.TabModel
import com.tools.caicome.ui.activity.SearchActivity
import com.tools.caicome.ui.fragment.BaseFragment
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.fragment_search_tag.*
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils

class SearchTagFragment : BaseFragment<List<TabModel>>() {

    companion object Factory {

        private const val DATA = "data"

        /**
         * The list is stored under DATA, which setupHotTags reads back. Adding it after assigning
         * arguments still works, because both refer to the same Bundle object.
         */
        fun newInstance(data: ArrayList<SearchTagModel>): SearchTagFragment {
            val args = Bundle()
            val fragment = SearchTagFragment()
            fragment.arguments = args
            args.putParcelableArrayList(DATA, data)
            return fragment
        }

    }

    override fun getLayoutId(): Int? {
        return R.layout.fragment_search_tag
    }

    override fun isUseLoading(): Boolean {
        return false
    }

    override fun initView() {
        setupHistoryLog()
        setupHotTags()
    }

    private fun setupHotTags() {
        // If the arguments, the list or tfl_hot is missing, nothing is set up and the hot cloud
        // stays empty.
        this.arguments?.getParcelableArrayList<SearchTagModel>(DATA)?.let { tags ->
            tfl_hot?.let {
                // The same list is both the adapter data and the listener's lookup, so a tapped
                // position points to the tag that was drawn there.
                it.setAdapter(HotTagAdapter(tags, tags, this))
                it.setOnTagClickListener(HotTagClickListener(tags, this))
            }
        }
    }

    private fun setupHistoryLog() {
        // The logs are read once for each call; an empty list hides the whole history section.
        AppSettings.searchLogTasks.let { logs ->
            if (logs.isNotEmpty()) {
                ll_historical_log?.visibility = View.VISIBLE
                iv_clear?.setOnClickListener {
                    // This clears the stored logs and hides the section. A later refreshHistory
                    // keeps it hidden until new logs are saved.
                    AppSettings.clearSearchLogTasks()
                    ll_historical_log?.visibility = View.GONE
                }
                tfl_log?.let {
                    it.setAdapter(LogTagAdapter(logs, logs, this))
                    it.setOnTagClickListener(LogTagClickListener(logs, this))
                }
            } else {
                ll_historical_log?.visibility = View.GONE
            }
        }
    }

    override fun request(tag: String, success: (List<TabModel>?) -> Unit, error: () -> Unit) {
        // 不需要发请求，通过 arguments携带参数过来
    }

    override fun onDataLoaded(data: List<TabModel>) {
    }

    /**
     * 刷新历史记录。
     * 重新取一遍历史记录并显示
     */
    fun refreshHistory() {
        // Creates a new adapter and listener from the current logs, replacing the old ones.
        setupHistoryLog()
    }

    /**
     * The position must index the same list the adapter drew. The cast throws ClassCastException
     * if the host is not a SearchActivity.
     */
    class HotTagClickListener(private val tags: ArrayList<SearchTagModel>, private val fragment: SearchTagFragment) : TagFlowLayout.OnTagClickListener {

        override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
            val hotTag = tags[position]

            // bi
            HttpHelper.sendAction("search_hot_click_event", id = hotTag.id)
            fragment._mActivity.run {
                this as SearchActivity
                this.search(hotTag.name)
            }
            // Returning true marks the click as handled.
            return true
        }

    }

    class LogTagClickListener(private val logs: List<String>, private val fragment: SearchTagFragment) : TagFlowLayout.OnTagClickListener {

        override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
            fragment._mActivity.run {
                this as SearchActivity
                this.search(logs[position])
            }
            return true
        }

    }

    class HotTagAdapter(
            datas: MutableList<SearchTagModel>?,
            private val tags: ArrayList<SearchTagModel>,
            private val fragment: SearchTagFragment
    ) : TagAdapter<SearchTagModel>(datas) {

        override fun getView(parent: FlowLayout?, position: Int, s: SearchTagModel): View? {
            // Each tag is a new TextView at 14sp. dp2px scales by screen density, so at density 2
            // the padding is 20px across and 10px high.
            return TextView(fragment._mActivity).apply {
                text = s.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setPadding(SizeUtils.dp2px(10f), SizeUtils.dp2px(5f), SizeUtils.dp2px(10f), SizeUtils.dp2px(5f))
                setBackgroundResource(R.drawable.search_tag_bg)
                setTextColor(ColorUtils.getColor(R.color.textColor))
            }
        }

    }

    class LogTagAdapter(
            datas: List<String>,
            private val logs: List<String>,
            private val fragment: SearchTagFragment
    ) : TagAdapter<String>(datas) {

        override fun getView(parent: FlowLayout?, position: Int, s: String): View? {
           // Uses the same styling as the hot tags, so change both together to keep the two clouds
           // alike.
           return  TextView(fragment._mActivity).apply {
               text = s
               setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
               setPadding(SizeUtils.dp2px(10f), SizeUtils.dp2px(5f), SizeUtils.dp2px(10f), SizeUtils.dp2px(5f))
               setBackgroundResource(R.drawable.search_tag_bg)
               setTextColor(ColorUtils.getColor(R.color.textColor))
           }
        }

    }

}
