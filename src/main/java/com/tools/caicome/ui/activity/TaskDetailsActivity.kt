/*
 * Fetches one task from TASKS/{id} and, on success, loads its details_url into the WebView. Only
 * start sets the id extra; without it the path becomes TASKS/0.
 */
package com.tools.caicome.ui.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import app.net.TASKS
import app.net.callback.BaseCallback
import com.lzy.okgo.model.Response
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.TaskModel

/**
 * A task's details page: the task is fetched (GET tasks/{id}) and its details_url shown.
 */
class TaskDetailsActivity : BaseActivity<TaskModel>() {

    override fun getLayoutId(): Int = R.layout.activity_webview

    override fun shouldShowLoading(): Boolean = true

    override fun initTitle() {
        setToolbarTitle(getString(R.string.details))
    }

    override fun initView() {
        // With a WebViewClient set, pages that the loaded URL navigates to stay inside this
        // WebView instead of being handed to a browser.
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
    }

    override fun requestWithTag(tag: String, success: (TaskModel?) -> Unit, error: () -> Unit) {
        HttpHelper.doGet("$TASKS/${intent.getIntExtra(ID, 0)}", object : BaseCallback<LzyResponse<TaskModel>>() {
            override fun onSuccess(response: Response<LzyResponse<TaskModel>>?) {
                // data is null when the body or its data is missing, and success is still called
                // with that null.
                success(response?.body()?.data)
            }

            override fun onError(response: Response<LzyResponse<TaskModel>>?) {
                // super.onError runs the base callback's own handling before error lets the screen
                // react.
                super.onError(response)
                error()
            }
        }, tag)
    }

    override fun onRequestSuccess(data: TaskModel) {
        findViewById<WebView>(R.id.web_view).loadUrl(data.details_url)
    }

    companion object {
        private const val ID = "id"

        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, TaskDetailsActivity::class.java).putExtra(ID, id))
        }
    }
}
