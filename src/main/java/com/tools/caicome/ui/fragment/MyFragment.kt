/*
 * The my tab has no request of its own: request succeeds at once with Unit, so the load ends in
 * showUser. Any ObjMessage received while the view exists calls showUser again. showUser reads
 * LoginSession to switch between the login prompt and the user block, then redraws the menu, whose
 * rows are dispatched by position. Logout posts LOGIN_OUT under this fragment's request tag, so
 * destroying the view cancels it.
 */
package com.tools.caicome.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ABOUT_US_HTML
import app.net.LOGIN_OUT
import app.net.MY_JUMP_COMPLETE_LOGIN_EVENT
import app.net.MY_JUMP_LOGIN_EVENT
import app.net.MY_LOGOUT_EVENT
import app.net.callback.ProgressDialogCallback
import app.prefs.EventBusHelper
import app.prefs.ImageLoader
import app.prefs.LoginSession
import app.task.adapter.MenuAdapter
import com.blankj.utilcode.util.FileUtils
import com.lzy.okgo.model.Response
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.ObjMessage
import com.tools.caicome.model.SimpleResponse
import com.tools.caicome.ui.activity.BrowsingHistoryActivity
import com.tools.caicome.ui.activity.FeedbackActivity
import com.tools.caicome.ui.activity.LoginActivity
import com.tools.caicome.ui.activity.NicknameActivity
import com.tools.caicome.ui.activity.WebViewActivity
import com.blankj.utilcode.util.PathUtils

/**
 * The my tab: the login prompt or the user, then the menu (feedback, browsing history, clear cache,
 * about us, and log out while logged in). Login, logout and nickname messages refresh it.
 */
class MyFragment : BaseFragment<Unit>() {

    private val menuAdapter = MenuAdapter(R.layout.item_menu)

    override fun getLayoutId(): Int = R.layout.fragment_my

    /**
     * The data is ready at once, so the loading layout is never shown.
     */
    override fun isUseLoading(): Boolean = false

    override fun needsEventBus(): Boolean = true

    override fun initView() {
        val view = requireView()
        view.findViewById<RecyclerView>(R.id.rv_menu).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = menuAdapter
        }
        // The rows come from R.array.my_menu, and onMenuClick's positions follow that order.
        menuAdapter.setList(resources.getStringArray(R.array.my_menu).toList())
        menuAdapter.setOnItemClickListener { _, _, position -> onMenuClick(position) }
        view.findViewById<View>(R.id.tv_login_prompt).setOnClickListener {
            HttpHelper.sendAction(MY_JUMP_LOGIN_EVENT)
            // The tests record the complete-login event passed here only after the login succeeds.
            LoginActivity.start(_mActivity, MY_JUMP_COMPLETE_LOGIN_EVENT)
        }
        view.findViewById<View>(R.id.tv_nickname).setOnClickListener {
            startActivity(Intent(_mActivity, NicknameActivity::class.java))
        }
    }

    override fun request(tag: String, success: (Unit?) -> Unit, error: () -> Unit) {
        // Everything shown comes from the saved session.
        success(Unit)
    }

    override fun onDataLoaded(data: Unit) = showUser()

    override fun onMessageEvent(obj: ObjMessage) = showUser()

    private fun showUser() {
        // Returns without doing anything when a load or an event arrives while there is no view.
        val view = view ?: return
        val loggedIn = LoginSession.isLoggedIn()
        view.findViewById<View>(R.id.tv_login_prompt).visibility = if (loggedIn) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.ll_user).visibility = if (loggedIn) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_nickname).text = LoginSession.nickname
        view.findViewById<TextView>(R.id.tv_phone).text = LoginSession.mobile
        ImageLoader.loadImage(this, LoginSession.avatar, R.drawable.ic_login_head, v = view.findViewById<ImageView>(R.id.iv_avatar))
        // The row count follows the login state (the tests see 4 rows logged out and 5 logged in),
        // so the whole list is redrawn.
        menuAdapter.notifyDataSetChanged()
    }

    private fun onMenuClick(position: Int) {
        when (position) {
            0 -> startActivity(Intent(_mActivity, FeedbackActivity::class.java))
            1 -> startActivity(Intent(_mActivity, BrowsingHistoryActivity::class.java))
            2 -> {
                // Empties the internal and external cache directories and the code cache.
                // notifyItemChanged then redraws row 2 so that its size text updates.
                listOf(PathUtils.getInternalAppCachePath(), PathUtils.getExternalAppCachePath(), PathUtils.getInternalAppCodeCacheDir()).forEach { FileUtils.deleteAllInDir(it) }
                menuAdapter.notifyItemChanged(position)
            }
            3 -> WebViewActivity.launch(_mActivity, ABOUT_US_HTML, menuAdapter.getItem(position))
            // Position 4, log out, only exists while the user is logged in.
            4 -> logout()
        }
    }

    private fun logout() {
        HttpHelper.doPost(LOGIN_OUT, object : ProgressDialogCallback<SimpleResponse>(_mActivity) {
            override fun onSuccess(response: Response<SimpleResponse>?) {
                // The session is cleared before the LOGOUT message is posted, so receivers see the
                // logged-out state.
                LoginSession.clear()
                EventBusHelper.post(ObjMessage().apply { tag = EventBusHelper.LOGOUT })
                HttpHelper.sendAction(MY_LOGOUT_EVENT)
            }
        }, requestTag())
    }
}
