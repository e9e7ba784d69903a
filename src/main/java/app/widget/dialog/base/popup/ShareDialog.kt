package app.widget.dialog.base.popup

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.tools.caicome.R

/**
 * The share panel: WeChat friend, WeChat moments and QQ.
 */
class ShareDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_share)
    }

    fun setShareClickListeners(wechat: View.OnClickListener, moments: View.OnClickListener, qq: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener(wechat)
        findViewById<TextView>(R.id.tv_moments).setOnClickListener(moments)
        findViewById<TextView>(R.id.tv_qq).setOnClickListener(qq)
    }
}
