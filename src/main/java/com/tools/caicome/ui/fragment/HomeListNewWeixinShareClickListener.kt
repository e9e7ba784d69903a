/*
 * Reacts to the WeChat-friend button in a share panel. It asks the listener's fragment to share
 * the task at the given position to WEIXIN, then closes the dialog.
 */
package com.tools.caicome.ui.fragment

import android.view.View
import com.tools.caicome.model.TaskModel
import com.umeng.socialize.bean.SHARE_MEDIA
import app.widget.dialog.base.popup.ShareDialog

/**
 * 分享面板中分享到微信好友的点击事件。
 */
class HomeListNewWeixinShareClickListener(
    private val dialog: ShareDialog,
    private val listener: HomeListNewChildClickListener,
    private val data: TaskModel,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.share(SHARE_MEDIA.WEIXIN, data, position)
        dialog.dismiss()
    }
}
