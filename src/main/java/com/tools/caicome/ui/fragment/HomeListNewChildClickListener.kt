/*
 * The HomeListNewFragment counterpart of the row listener. Building it sets onRetry to
 * HomeListNewRetryAction, and its collect and share taps go to the fragment's follow, unfollow and
 * share.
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
 * The collect and share buttons of HomeListNewFragment's rows; it also makes the fragment's error
 * layout retry through HomeListNewRetryAction.
 */
class HomeListNewChildClickListener(val fragment: HomeListNewFragment) : OnItemChildClickListener {
    init {
        fragment.onRetry = HomeListNewRetryAction(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast requires every row in the adapter to be a TaskModel. The adapter and the
        // position are passed on along with the task.
        val data = adapter.getItem(position) as TaskModel
        when (view.id) {
            // A row with is_follow 1 is unfollowed, and a row with any other value is followed.
            R.id.tv_collect -> if (data.is_follow == 1) {
                fragment.unfollow(data, adapter, position)
            } else {
                fragment.follow(data, adapter, position)
            }
            // WEIXIN goes through HomeListNewWeixinShareClickListener, while WEIXIN_CIRCLE and QQ
            // go through lambdas. All three share first and then dismiss the dialog.
            R.id.tv_share -> ShareDialog(fragment._mActivity).apply {
                setShareClickListeners(
                    HomeListNewWeixinShareClickListener(this, this@HomeListNewChildClickListener, data, position),
                    { fragment.share(SHARE_MEDIA.WEIXIN_CIRCLE, data, position); dismiss() },
                    { fragment.share(SHARE_MEDIA.QQ, data, position); dismiss() })
                show()
            }
        }
    }
}
