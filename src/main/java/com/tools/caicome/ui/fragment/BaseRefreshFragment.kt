/*
 * Drives a paged list shown in a RecyclerView inside a pull-to-refresh layout. initView builds the
 * adapter from createAdapter, attaches it with a layout manager, sends refresh and load-more
 * gestures to fetchData, and passes item clicks to onItemClickListener. fetchData asks the
 * subclass's requestPage for the current pageNum, and handleData casts the result to a list, then
 * replaces or appends adapter data, stops the indicator and advances the page. pageNum and
 * useLoadingLayout are shared between these steps: gestures turn the full loading view off, and
 * onRefresh lets the subclass choose.
 */
package com.tools.caicome.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tools.caicome.R
import com.blankj.utilcode.util.LogUtils
import kotlinx.android.synthetic.main.refresh_layout.*

/**
 * 及BaseFragment的封装，
 * 对刷新界面的基础的复用代码进行。
 * 数据类型列表化，便于在刷新界面统一使用
 */

abstract class BaseRefreshFragment<T, K> : BaseFragment<T>() {

    // Page passed to requestPage: reset to 1 on refresh, and raised only after a page of at least
    // 10 items, so a short page leaves it unchanged.
    var pageNum = 1
    // When true, the full loading view is used and handleData replaces the whole list instead of
    // checking the refresh state.
    var useLoadingLayout = true
    lateinit var adapter: BaseQuickAdapter<K, BaseViewHolder>

    //出现刷新加载数据不需要显示进度对话框
    override fun initView() {
        // Reset here so a fetch made before any gesture shows the loading view and fills the list
        // from scratch.
        useLoadingLayout = true
        //1.实例化适配器
        adapter = createAdapter()
        //2.设置布局管理器和适配器
        rv?.apply {
            layoutManager = createLayoutManager()
            // Qualified because inside apply a bare adapter would mean the RecyclerView's own
            // property.
            adapter = this@BaseRefreshFragment.adapter
        }
        //3.设置刷新和加载更多
        srl?.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh restarts at page 1, while load-more keeps the pageNum that
                    // handleData already advanced.
                    pageNum = 1
                    useLoadingLayout = false
                    fetchData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    useLoadingLayout = false
                    fetchData()
                }
            })
        //4.设置列表项点击事件
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Unchecked cast back to the K-typed adapter; the listener is only set on the
                // adapter returned by createAdapter.
                this@BaseRefreshFragment.onItemClickListener(
                    adapter as BaseQuickAdapter<K, BaseViewHolder>,
                    view,
                    position
                )
            }

        })
    }

    /**
     * 创建Adapter,使用时必须实现
     */
    abstract fun createAdapter(): BaseQuickAdapter<K, BaseViewHolder>

    /**
     * 列表项的点击事件
     */
    abstract fun onItemClickListener(
        adapter: BaseQuickAdapter<K, BaseViewHolder>,
        view: View,
        position: Int
    )

    //创建布局管理器
    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    //刷新界面通过requestPage请求数据，不使用此方法
    override fun request(tag: String, success: (T?) -> Unit, error: () -> Unit) {
    }

    // Shows or hides the loading view first, then requests the current page, sending success to
    // handleData and failure to the block below.
    override fun fetchData() {
        //初始化进度对话框
        if (isUseLoading()) showLoading() else hideLoading()
        //请求数据
        requestPage(pageNum, requestTag(), {//处理成功返回的数据
            if (isUseLoading()) hideLoading()
            handleData(it)//设置请求成功返回的数据

        }, {    //处理请求失败
            // On failure the running indicator is stopped and pageNum is left as it was, so a
            // retry asks for the same page again.
            if  (isUseLoading()) dismissLoading()
            //关闭刷新或加载
            srl?.run {
                if (isRefreshing) finishRefresh()
                if (isLoading) finishLoadMore()
            }
        })

    }

    //因为泛型T是列表化的，所以理论上可以直接强制转结果
    //如果泛型T不是列表，强转会失败，
    //此时进行了异常捕获，避免崩溃

    private fun handleData(data: T?) {
        try {
            // Because of erasure, this only checks that the result is a List; a non-list T or a
            // null result throws and ends in the catch block.
            val list: List<K> = data as List<K>
            if (useLoadingLayout) {   //初始化加载时
                adapter.setList(data)
            } else {
                //刷新状态下，设置数据
                when {
                    // Checked in order: an active refresh replaces the list, an active load
                    // appends, and with no indicator running a pageNum such as 3 still appends.
                    srl?.isRefreshing == true -> {
                        srl?.finishRefresh()
                        adapter.setList(data)
                    }
                    //加载更多状态
                    srl?.isLoading == true -> {
                        srl?.finishLoadMore()
                        adapter.addData(data)
                    }
                    //加载更多改进,也就是第一次请求后，界面已经显示
                    pageNum > 1 -> {
                        srl?.finishLoadMore()
                        adapter.addData(data)
                    }
                    //普通状态下，设置数据
                    else -> {
                        srl?.finishRefresh()
                        adapter.setList(data)
                    }
                }
            }

            //检查数据是否全部加载完成
            if (data.size < 10) {
                srl?.finishLoadMoreWithNoMoreData()
            } else {
                //数据没加载完毕，页码加1，方便继续加载
                srl?.setNoMoreData(false)
                pageNum++
            }

            // Runs after each successful page, but sets the empty view only once, as shown below.
            showEmptyLayout()
        } catch (e: Exception) {
            LogUtils.eTag(
                requestTag(),
                "泛型K必须为泛型T的元素,泛型T在刷新界面必须指定为列表"
            )
        }
    }

    /**
     * 是否启用空页面  true 启用 false 不启用
     */
    open fun isEmptyEnabled(): Boolean = true

    private fun showEmptyLayout() {
        if (isEmptyEnabled()) {
            // Checking first avoids inflating the empty layout again on every page.
            if (!adapter.hasEmptyView()) {
                adapter.setEmptyView(R.layout.empty_layout)
            }
        }
    }

    // This layout provides the rv and srl views used through the synthetic import.
    override fun getLayoutId(): Int? = R.layout.refresh_layout

    /**
     * 是否使用全局默认的loading 界面
     */
    override fun isUseLoading(): Boolean {
        // Read by fetchData and its callbacks to decide whether the full loading view is shown or
        // hidden.
        return this.useLoadingLayout
    }

    //刷新界面在handleData中处理数据
    override fun onDataLoaded(data: T) {
    }

    /**
     * 由子类调用此方法，实现数据刷新逻辑
     * useLoading 子类决定是否使用默认的loading动画
     */
    fun onRefresh(useLoading: Boolean = false) {
        // Same reset as a pull-to-refresh, but the caller chooses whether the full loading view
        // appears.
        this.pageNum = 1
        this.useLoadingLayout = useLoading
        fetchData()
    }

    /**
     * 子类实现此方法，同父类的request方法实现请求
     * 并传入pageNum
     * @param pageNum 页码
     */
    abstract fun requestPage(pageNum:Int,
                             tag:String,
                             success: (T?)->Unit,
                             error: () -> Unit)

    //新增底部View
    fun addFooterView(layoutId: Int, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        // Inflated with no parent, so the root's layout attributes are not applied before the
        // adapter adds it.
        val footerLayout = View.inflate(context, layoutId, null)
        adapter.addFooterView(footerLayout, index, orientation)
    }
    //新增头布局
    fun addHeaderView(layoutId: Int, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        val headerLayout = View.inflate(context, layoutId, null)
        adapter.addHeaderView(headerLayout, index, orientation)
    }
    //新增头布局
    fun addHeaderView(v: View, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
       // Takes a view the caller has already built, so nothing is inflated here.
       adapter.addHeaderView(v, index, orientation)
    }

    // Only delegates to the parent.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
