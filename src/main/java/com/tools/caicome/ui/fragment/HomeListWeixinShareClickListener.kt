/*
 * Share dialog button handler that shares the task to WeChat through the fragment for the stored
 * row, then dismisses the dialog.
 */
package com.tools.caicome.ui.fragment

import android.view.View
import app.widget.dialog.base.popup.ShareDialog
import com.tools.caicome.model.TaskModel
import com.umeng.socialize.bean.SHARE_MEDIA

class HomeListWeixinShareClickListener(private val dialog: ShareDialog, private val outer: HomeListChildClickListener, private val data: TaskModel, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.fragment.share(SHARE_MEDIA.WEIXIN, this.data, this.position)
        dialog.dismiss()
    }
}
