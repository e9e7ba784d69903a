package com.tools.caicome.ui.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.util.ChannelHelper
import app.net.VERSION_UPDATE
import app.net.callback.BaseCallback
import app.prefs.AppSettings
import com.blankj.utilcode.util.AppUtils
import com.lzy.okgo.model.Response
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.VersionModel
import com.tools.caicome.ui.fragment.HomeFragment
import com.tools.caicome.ui.fragment.MediaListFragment
import com.tools.caicome.ui.fragment.MyFragment
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * The start: the home, square and my tabs, and the version check, whose newer version shows the
 * update button.
 */
class MainActivity : BaseActivity<VersionModel>() {

    private val tabIds = listOf(R.id.tv_tab_home, R.id.tv_tab_square, R.id.tv_tab_my)
    private val tabs = listOf<() -> Fragment>(::HomeFragment, MediaListFragment::createInstance, ::MyFragment)

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun shouldShowTitleBar(): Boolean = false

    override fun initView() {
        ClearTaskLogOnChannelChange.invoke()
        AppSettings.channelId = ChannelHelper.getChannelFromContext(this)
        tabIds.forEachIndexed { index, id -> findViewById<View>(id).setOnClickListener { showTab(index) } }
        showTab(0)
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabIds.forEachIndexed { i, id ->
            val tag = "tab$i"
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            when {
                i != index -> fragment?.let { transaction.hide(it) }
                fragment == null -> transaction.add(R.id.fl_content, tabs[i](), tag)
                else -> transaction.show(fragment)
            }
            findViewById<TextView>(id).setTextColor(
                ContextCompat.getColor(this, if (i == index) R.color.colorPrimary else R.color.tipTextColor)
            )
        }
        transaction.commitNow()
    }

    override fun requestWithTag(tag: String, success: (VersionModel?) -> Unit, error: () -> Unit) {
        HttpHelper.doGet(VERSION_UPDATE, object : BaseCallback<LzyResponse<VersionModel>>() {
            override fun onSuccess(response: Response<LzyResponse<VersionModel>>?) {
                success(response?.body()?.data)
            }

            /** A failed check leaves the app as it is: the update button just stays hidden. */
            override fun onError(response: Response<LzyResponse<VersionModel>>?) {}
        }, tag)
    }

    override fun onRequestSuccess(data: VersionModel) {
        if (data.version_code > AppUtils.getAppVersionCode()) {
            findViewById<TextView>(R.id.tv_new_version).apply {
                visibility = View.VISIBLE
                setOnClickListener(NewVersionClickListener(this, this@MainActivity, data, 0))
            }
        }
    }

    /**
     * Downloads the apk that data names into the app's files, reporting the progress in percent,
     * then hands over the file's path. Every callback runs on the main thread.
     */
    fun downloadApk(
        data: VersionModel,
        onStart: () -> Unit,
        onProgress: (Int) -> Unit,
        onSuccess: (String) -> Unit,
        onError: () -> Unit,
        onFinish: () -> Unit
    ) {
        val main = Handler(Looper.getMainLooper())
        val file = File(filesDir, "caicome-${data.version_name}.apk")
        onStart()
        HttpHelper.client.newCall(Request.Builder().url(data.url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { onError(); onFinish() }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                        val body = it.body!!
                        val total = body.contentLength()
                        var read = 0L
                        var percent = -1
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val count = input.read(buffer)
                                    if (count < 0) break
                                    output.write(buffer, 0, count)
                                    read += count
                                    val now = if (total > 0) (read * 100 / total).toInt() else 0
                                    if (now != percent) {
                                        percent = now
                                        main.post { onProgress(now) }
                                    }
                                }
                            }
                        }
                    }
                    main.post { onSuccess(file.path); onFinish() }
                } catch (e: IOException) {
                    main.post { onError(); onFinish() }
                }
            }
        })
    }
}
