/*
 * Handles the collect and share taps on a HomeListFragment row. Building it also sets the
 * fragment's onRetry to HomeListRetryAction, so a tap on the error layout refreshes the list
 * instead of calling fetchData.
 */
package com.tools.caicome.ui.fragment

import android.view.View
import app.widget.dialog.base.popup.ShareDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.tools.caicome.R
import com.tools.caicome.model.TaskModel
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * The collect and share buttons of HomeListFragment's rows; it also makes the fragment's error
 * layout retry through HomeListRetryAction.
 */
class HomeListChildClickListener(val fragment: HomeListFragment) : OnItemChildClickListener {
    init {
        fragment.onRetry = HomeListRetryAction(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.getItem(position) as TaskModel
        when (view.id) {
            // is_follow 1 marks the task as collected, so the tap cancels the follow; any other
            // value adds it.
            R.id.tv_collect -> if (data.is_follow == 1) {
                fragment.cancelFollow(data, adapter, position)
            } else {
                fragment.addFollow(data, adapter, position)
            }
            // The three share choices send WEIXIN, WEIXIN_CIRCLE and QQ with the row's task and
            // position, and each one closes the dialog after sharing.
            R.id.tv_share -> ShareDialog(fragment._mActivity).apply {
                setShareClickListeners(
                    HomeListWeixinShareClickListener(this, this@HomeListChildClickListener, data, position),
                    { fragment.share(SHARE_MEDIA.WEIXIN_CIRCLE, data, position); dismiss() },
                    { fragment.share(SHARE_MEDIA.QQ, data, position); dismiss() })
                show()
            }
        }
    }
}
