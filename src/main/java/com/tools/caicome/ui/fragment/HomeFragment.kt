/*
 * The home tab's category bar and its list. BaseFragment calls request once the view exists.
 * onDataLoaded rebuilds ll_categories with one TextView per TabModel and selects the first.
 * showCategory recolors the bar by child index and replaces fl_list with a new list fragment
 * through childFragmentManager, so the list belongs to this fragment.
 */
package com.tools.caicome.ui.fragment

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.net.CATEGORYS
import app.net.HOME_CLICK_CATEGORY_EVENT
import app.net.HOME_CLICK_SEARCH_EVENT
import app.net.callback.BaseCallback
import com.lzy.okgo.model.Response
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.TabModel
import com.tools.caicome.ui.activity.SearchActivity
import com.blankj.utilcode.util.SizeUtils

/**
 * The home tab: the search box, the task categories, and the chosen category's list (the first
 * category's is HomeListNewFragment, every other one's HomeListFragment).
 */
class HomeFragment : BaseFragment<List<TabModel>>() {

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            HttpHelper.sendAction(HOME_CLICK_SEARCH_EVENT)
            // This is a plain Intent with no extras, so SearchActivity opens without a search and
            // sends banner id and type 0.
            startActivity(Intent(_mActivity, SearchActivity::class.java))
        }
    }

    override fun request(tag: String, success: (List<TabModel>?) -> Unit, error: () -> Unit) {
        HttpHelper.doGet(CATEGORYS, object : BaseCallback<LzyResponse<List<TabModel>>>() {
            override fun onSuccess(response: Response<LzyResponse<List<TabModel>>>?) {
                success(response?.body()?.data)
            }

            override fun onError(response: Response<LzyResponse<List<TabModel>>>?) {
                super.onError(response)
                error()
            }
        }, tag)
    }

    override fun onDataLoaded(data: List<TabModel>) {
        val categories = requireView().findViewById<LinearLayout>(R.id.ll_categories)
        // The bar is cleared so that a retry after an error does not repeat the categories.
        categories.removeAllViews()
        data.forEachIndexed { index, tab ->
            categories.addView(TextView(_mActivity).apply {
                text = tab.name
                setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(8f), SizeUtils.dp2px(12f), SizeUtils.dp2px(8f))
                setOnClickListener {
                    // The tap is reported with the category id before the list switches. Tapping
                    // the category already shown still builds a new list.
                    HttpHelper.sendAction(HOME_CLICK_CATEGORY_EVENT, tab.id)
                    showCategory(index, tab)
                }
            })
        }
        // An empty reply leaves fl_list without a list.
        data.firstOrNull()?.let { showCategory(0, it) }
    }

    private fun showCategory(index: Int, tab: TabModel) {
        val categories = requireView().findViewById<LinearLayout>(R.id.ll_categories)
        // Child i is data[i], because the children were added in order. For example, tapping the
        // third category gives index 2, and only that child gets colorPrimary.
        for (i in 0 until categories.childCount) {
            (categories.getChildAt(i) as TextView).setTextColor(
                ContextCompat.getColor(_mActivity, if (i == index) R.color.colorPrimary else R.color.textColor)
            )
        }
        // Position decides the type, not the id. A category with id 7 at position 1 gets
        // HomeListFragment.newInstance(7).
        val list = if (index == 0) HomeListNewFragment.newInstance(tab.id) else HomeListFragment.newInstance(tab.id)
        childFragmentManager.beginTransaction().replace(R.id.fl_list, list).commit()
    }
}
