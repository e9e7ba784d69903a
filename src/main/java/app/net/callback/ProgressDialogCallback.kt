package app.net.callback

import android.app.Activity
import android.app.ProgressDialog
import com.lzy.okgo.request.base.Request
import com.tools.caicome.R

/**
 * A BaseCallback that shows a progress dialog over the activity while its call runs.
 */
@Suppress("DEPRECATION")
abstract class ProgressDialogCallback<T>(private val activity: Activity) : BaseCallback<T>() {
    private var dialog: ProgressDialog? = null

    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {
        if (!activity.isFinishing) {
            dialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading))
        }
    }

    override fun onFallback() {
        dialog?.dismiss()
        dialog = null
    }
}
