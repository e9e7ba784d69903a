/*
 * A tap on the new-version button downloads the APK while v.tag is empty, and installs from the
 * stored path once the tag is set. downloadApk gets five callbacks that do this in turn: disable
 * the button, show the percentage, store the path and start the install, restore the new-version
 * text, and re-enable the button.
 */
package com.tools.caicome.ui.activity

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.tools.caicome.R
import com.tools.caicome.model.VersionModel

class NewVersionClickListener (val v: TextView,val activity: MainActivity,val data: VersionModel,val padding: Int): View.OnClickListener {
    override fun onClick(view: View) {
        // The tag holds the downloaded file path once the download has finished
        if (v.tag == null) {
            activity.downloadApk(data,
                    {
                        v.isEnabled = false
                    }, {
                progress ->
                v.text = "下载中" + progress + "%"
            }, {
                path ->
                v.tag = path
                v.text = "马上安装"
                AppUtils.installApp(path)
            }, {
                v.text = activity.getString(R.string.new_version)

            }, {
                v.isEnabled = true
            })
        } else {
            val url = v.tag as String
            AppUtils.installApp(url)

        }
    }
}
