/*
 * Lets the user change their nickname. The submit button reads the trimmed input, rejects it if
 * empty, and posts it to the "users" endpoint as field "nick_name". On success it stores the new
 * name in the session, posts a LOGIN event, reports an action and closes the screen.
 */
package com.tools.caicome.ui.activity

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.net.callback.ProgressDialogCallback
import app.prefs.EventBusHelper
import app.prefs.LoginSession
import com.lzy.okgo.model.Response
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.ObjMessage
import com.blankj.utilcode.util.ToastUtils

class NicknameActivity : BaseActivity<Unit>() {
    override fun onRequestSuccess(data: Unit) {
    }

    override fun initView() {
        setToolbarTitle(getString(R.string.update_nickname))

        findViewById<TextView?>(R.id.tv_submit)?.setOnClickListener {
            // A missing view or null text becomes an empty string, so whitespace-only input also
            // fails the check below.
            val nickname = findViewById<AppCompatEditText?>(R.id.et_nickname)?.text?.toString()?.trim() ?: ""
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.showShort(getString(R.string.in_nickname_text))
                return@setOnClickListener
            }
            HttpHelper.doPost("users", object : ProgressDialogCallback<LzyResponse<Int>>(this) {
                override fun onSuccess(response: Response<LzyResponse<Int>>?) {
                    ToastUtils.showShort(getString(R.string.update_success))
                    // The session copy is written only in the success callback, after the server
                    // has accepted the change.
                    LoginSession.nickname = nickname
                    // Notify other screens that the nickname changed
                    EventBusHelper.post(ObjMessage().apply { tag = EventBusHelper.LOGIN })
                    HttpHelper.sendAction("my_modify_nickname_event")
                    finish()
                }
            }, requestTag(), HttpHelper.getPageParams().apply {
                put("field", "nick_name")
                put("data", nickname)
            })
        }
    }

    override fun requestWithTag(tag: String, success: (Unit?) -> Unit, error: () -> Unit) {
        // Reports success at once without any request; the only network call is the submit post.
        success.invoke(Unit)
    }

    override fun getLayoutId(): Int = R.layout.activity_nickname

    override fun getToolbarLayoutId(): Int = R.layout.toolbar_layout
}
