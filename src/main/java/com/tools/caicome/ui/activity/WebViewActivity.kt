package com.tools.caicome.ui.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tools.caicome.R

/**
 * A web page inside the app, under the title it is given.
 */
class WebViewActivity : BaseActivity<Unit>() {

    override fun getLayoutId(): Int = R.layout.activity_webview

    override fun initTitle() {
        setToolbarTitle(intent.getStringExtra(TITLE) ?: "")
    }

    override fun initView() {
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra(URL) ?: "")
        }
    }

    override fun requestWithTag(tag: String, success: (Unit?) -> Unit, error: () -> Unit) {
        // Nothing to fetch: the page loads its own content.
        success.invoke(Unit)
    }

    override fun onRequestSuccess(data: Unit) {}

    companion object {
        const val URL = "url"
        const val TITLE = "title"
        const val ID = "id"
        const val TYPE = "type"

        /** id and type name the banner the page was opened from, when it was. */
        fun launch(context: Context, url: String, title: String, id: Int = 0, type: Int = 0) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(URL, url)
                    .putExtra(TITLE, title)
                    .putExtra(ID, id)
                    .putExtra(TYPE, type)
            )
        }
    }
}
