/*
 * Base activity for paged lists that wires a RecyclerView with a BaseQuickAdapter and a
 * SmartRefreshLayout, and routes every load through requestData. Pull-to-refresh, load-more and
 * onRefresh all end in requestData, which calls the subclass's requestPage with the current
 * pageNum. Successful results go to handleData, which casts T to List<K>, either replaces or
 * appends the adapter's data, and advances pageNum. The shared flag useLoadingLayout decides
 * whether the full loading, content and error layouts are shown, and how results are merged.
 * initView must run before addHeaderView or addFooterView, because adapter is lateinit.
 */
package com.tools.caicome.ui.activity

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tools.caicome.R
import com.blankj.utilcode.util.LogUtils

abstract class BaseRefreshActivity<T, K> : BaseActivity<T>() {

    /**
     * Next page to request: reset to 1 on refresh and incremented only after a response of at
     * least 10 items.
     */
    private var pageNum = 1

    /**
     * True for the first load, where the whole-page loading layout is shown and results replace
     * the list. Gesture-driven requests set it to false so that only the refresh header or footer
     * spins.
     */
    private var useLoadingLayout = true

    lateinit var adapter: BaseQuickAdapter<K, BaseViewHolder>


    override fun getLayoutId(): Int? {
        return R.layout.refresh_layout
    }

    override fun initView() {
        useLoadingLayout = true
        adapter = createAdapter()
        val rv: RecyclerView? = findViewById(R.id.rv)
        rv?.run {
            layoutManager = createLayoutManager()
            adapter = this@BaseRefreshActivity.adapter
        }
        val srl: SmartRefreshLayout? = findViewById(R.id.srl)
        srl?.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Restarts from the first page. onLoadMore keeps pageNum, which handleData
                    // already advanced after the previous full page.
                    pageNum = 1
                    useLoadingLayout = false
                    requestData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    useLoadingLayout = false
                    requestData()
                }
            })
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Narrows the adapter passed to the listener back to the typed adapter for
                // subclasses.
                this@BaseRefreshActivity.onItemClick(adapter as BaseQuickAdapter<K, BaseViewHolder>, view, position)
            }
        })
    }

    /**
     * 创建布局管理器
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this@BaseRefreshActivity)
    }

    /**
     * 刷新
     */
    fun onRefresh(useLoading: Boolean = false) {
        pageNum = 1
        // With the default false, the pull state is not active, so handleData falls to the pageNum
        // check and, with pageNum 1, replaces the list.
        useLoadingLayout = useLoading
        requestData()
    }

    /**
     * 添加脚部布局
     */
    fun addFooterView(layoutId: Int, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        val view = View.inflate(this@BaseRefreshActivity, layoutId, null)
        adapter.addFooterView(view, index, orientation)
    }

    /**
     * 添加头部布局
     */
    fun addHeaderView(layoutId: Int, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        val view = View.inflate(this@BaseRefreshActivity, layoutId, null)
        adapter.addHeaderView(view, index, orientation)
    }

    /**
     * 添加头部布局
     */
    fun addHeaderView(v: View, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        adapter.addHeaderView(v, index, orientation)
    }


    /**
     * 创建适配器
     */
    abstract fun createAdapter(): BaseQuickAdapter<K, BaseViewHolder>

    /**
     * item点击回调
     */
    abstract fun onItemClick(adapter: BaseQuickAdapter<K, BaseViewHolder>, view: View, position: Int)


    /**
     * Lets the base request flow follow this activity's current loading mode.
     */
    override fun shouldShowLoading(): Boolean {
        return useLoadingLayout
    }

    /**
     * 需要子类实现分页数据请求逻辑
     */
    abstract fun requestPage(pageNum: Int, tag: String, success: (T?) -> Unit, error: () -> Unit)

    /**
     * Left empty: results are handled through the success callback passed to requestPage.
     */
    override fun onRequestSuccess(data: T) {

    }

    override fun requestWithTag(tag: String, success: (T?) -> Unit, error: () -> Unit) {
    }

    override fun requestData() {
        if (shouldShowLoading()) {
            showLoading()
        } else {
            showContent()
        }
        // requestTag() is passed on so the subclass can label the request.
        requestPage(pageNum, requestTag(), success = {
            if (shouldShowLoading()) {
                //显示内容布局
                showContent()
            }
            handleData(it)
        }, error = {
            if (shouldShowLoading()) {
                showError()
            }
            //获取刷新控件成功 且在响应中 则回退状态
            val srl: SmartRefreshLayout? = findViewById(R.id.srl)
            srl?.run {
                // Stops the header or footer animation after a failure. pageNum is unchanged, so a
                // retry fetches the same page.
                if (isRefreshing) {
                    finishRefresh()
                }
                if (isLoading) {
                    finishLoadMore()
                }
            }

        })
    }

    private fun handleData(data: T?) {
        try {
            // Null data, or a T that is not a List, throws here and is only logged in the catch
            // below.
            val list = data as List<K>
            if (useLoadingLayout) {
                adapter.setList(data)
            } else {
                val srl: SmartRefreshLayout? = findViewById(R.id.srl)
                // A pull-to-refresh replaces the list, while a load-more appends to it.
                if (srl?.isRefreshing ?: false) {
                    findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    adapter.setList(data)
                } else if (srl?.isLoading ?: false) {
                    findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                    adapter.addData(data)
                } else {
                    // When neither state check on srl holds, e.g. after onRefresh(), pageNum
                    // decides: above 1 takes the same path as the isLoading branch.
                    if (pageNum > 1) {
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                        adapter.addData(data)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        adapter.setList(data)
                    }
                }
            }
            // For example, a page of 7 items marks no more data and keeps pageNum. A page of 10
            // re-enables loading and moves pageNum from 1 to 2.
            if (list.size < 10) {
                findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.srl)?.setNoMoreData(false)
                pageNum++
            }
            // Runs after every successful page, so the adapter can show its empty layout once the
            // list is empty.
            showEmptyView()

        } catch (e: Exception) {
            LogUtils.eTag(requestTag(), "泛型K必须为泛型T的元素,泛型T在刷新界面必须指定为列表")
        }
    }

    /**
     * 是否显示Adapter空布局
     */
    open fun isEmptyViewEnabled(): Boolean = true

    private fun showEmptyView() {
        if (isEmptyViewEnabled()) {
            // Sets the empty layout only on the first call instead of inflating it on every
            // response.
            if (!adapter.hasEmptyView()) {
                adapter.setEmptyView(R.layout.empty_layout)
            }
        }
    }
}
