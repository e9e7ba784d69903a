/*
 * Shows a paged, pull-to-refresh list of media items, with an optional row of banner images above
 * it. The base class calls requestPage for each page. On page 1, and only when the context channel
 * matches AppSettings.channelId, the banners request goes out first. Its onFallback hook then
 * starts the squares request; every other page goes straight to requestSquares. The shared
 * useEmpty flag is cleared when banners arrive. That flag turns off the empty view and lets
 * requestSquares add a second header under the banners.
 */
package com.tools.caicome.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.net.callback.BaseCallback
import app.prefs.AppSettings
import app.prefs.ClickThrottle
import app.prefs.DeviceIdUtils
import app.prefs.ImageLoader
import app.prefs.LinkOpener
import app.task.adapter.MediaAdapter
import app.core.util.ChannelHelper
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.caicome.App
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.BannerModel
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.MediaModel
import com.tools.caicome.ui.activity.SearchActivity
import com.tools.caicome.ui.activity.WebViewActivity

class MediaListFragment : BaseRefreshFragment<List<MediaModel>, MediaModel>() {

    companion object {
        /**
         * Builds the fragment with an empty argument bundle, so no arguments are read.
         */
        fun createInstance(): MediaListFragment {
            val args = Bundle()
            val fragment = MediaListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts true and is set to false only when a banners response holds at least one banner.
     * Shown code never sets it back to true.
     */
    var useEmpty = true

    override fun getToolbarLayoutId() = R.layout.media_toolbar_layout

    override fun createAdapter() = MediaAdapter(R.layout.item_media_new)

    override fun onItemClickListener(
        adapter: BaseQuickAdapter<MediaModel, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // When the throttle refuses a click, nothing happens: no navigation and no click event.
        if (ClickThrottle.allow()) {
            val model = adapter.getItem(position)

            // The branches are checked in order: outer link, ad, contact list, then the details
            // page. An item with both is_outerlink and is_ad set to 1 opens the outer link.
            if (model.is_outerlink == 1) {
                LinkOpener.openLink(_mActivity, if (model.outerlink_text.contains("?")) "${model.outerlink_text}&task_id=${model.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance, {})}" else "${model.outerlink_text}?task_id=${model.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance, {})}")
            } else if (model.is_ad == 1) {
                LinkOpener.openLink(_mActivity, if (model.ad_link.contains("?")) "${model.ad_link}&task_id=${model.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance, {})}" else "${model.ad_link}?task_id=${model.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance, {})}")
            } else if (model.contact_list_open == 1) {
                // Fires GET tasks/{id} with a callback that overrides nothing. The response is
                // ignored and no screen opens.
                HttpHelper.doGet(
                    "tasks/${model.id}",
                    object : BaseCallback<String>() {}
                )
            } else {
                WebViewActivity.launch(
                    _mActivity,
                    model.details_url,
                    getString(R.string.details)
                )
            }

            // Sent after whichever branch ran, with zeros for the two middle arguments.
            HttpHelper.sendAction("square_click_list_event", model.id, 0, 0, model.merchant_id)
        }
    }

    /**
     * Once banners have loaded, the empty view stays off, so the header remains visible even with
     * no squares.
     */
    override fun isEmptyEnabled() = useEmpty

    override fun requestPage(
        pageNum: Int,
        tag: String,
        success: (List<MediaModel>?) -> Unit,
        error: () -> Unit
    ) {
        if (ChannelHelper.getChannelFromContext(App.instance) == AppSettings.channelId && pageNum == 1) {
            // Banners are fetched first on the first page; the squares follow.
            HttpHelper.doGet(
                "banners",
                object : BaseCallback<LzyResponse<List<BannerModel>>>() {

                    // Passes the page's own success and error lambdas on, so the base class hears
                    // only about the squares result.
                    override fun onFallback() {
                        requestSquares(pageNum, tag, success, error)
                    }

                    override fun onSuccess(response: Response<LzyResponse<List<BannerModel>>>?) {
                        // A null response or body leaves the header untouched.
                        response?.body()?.let {
                            if (it.data?.isNotEmpty() == true) {
                                useEmpty = false
                            }
                            it.data?.takeIf {
                                it.isNotEmpty()
                            }
                                ?.let {
                                    // On a refresh the header already holds banners_layout, so its
                                    // images are replaced instead of a second banner header being
                                    // added.
                                    val bannersLayout =
                                        adapter.headerLayout?.findViewById<LinearLayout>(R.id.banners_layout)
                                    if (bannersLayout == null) {
                                        addHeaderView(
                                            View.inflate(
                                                _mActivity,
                                                R.layout.media_list_header,
                                                null
                                            ).apply {
                                                setHeaderData(data = it, layout = findViewById(R.id.banners_layout))
                                            }
                                        )
                                    } else {
                                        setHeaderData(data = it, layout = bannersLayout)
                                    }
                                }
                        }
                    }
                },
                tag
            )
        } else {
            requestSquares(pageNum, tag, success, error)
        }
    }

    private fun requestSquares(
        pageNum: Int,
        tag: String,
        success: (List<MediaModel>?) -> Unit,
        error: () -> Unit
    ) {
        // Page parameters come from HttpHelper.getPageParams, plus the current channel id.
        HttpHelper.doGet("squares", object : BaseCallback<LzyResponse<List<MediaModel>>>() {

            override fun onError(response: Response<LzyResponse<List<MediaModel>>>?) {
                error()
            }

            override fun onSuccess(response: Response<LzyResponse<List<MediaModel>>>?) {
                val mData = response?.body()?.data
                // The second header is added only when banners exist and this page has items. The
                // lookup of R.id.ddddd stops it being added again. Index 1 places it after the
                // banner header.
                if (!useEmpty && mData != null && mData.isNotEmpty()) {
                    val headerLayout = adapter.headerLayout?.findViewById<LinearLayout>(R.id.ddddd)
                    if (headerLayout == null) {
                        addHeaderView(
                            View.inflate(_mActivity, R.layout.item_header, null),
                            1
                        )
                    }
                }
                // Forwards the list even when it is null or empty; the base class decides what
                // that means.
                success(mData)
            }
        }, tag, HttpHelper.getPageParams(pageNum).apply {
            put("channel_id", DeviceIdUtils.currentChannelId)
        })
    }

    private fun setHeaderData(data: List<BannerModel>, layout: LinearLayout) {
        // Clearing first keeps repeated loads from stacking old images.
        layout.removeAllViews()
        data.forEachIndexed { index, banner ->
            val view = ImageView(_mActivity)
            ImageLoader.loadImage(this, banner.picture, v = view)
            // Every image is 110×122 dp with a 10 dp start margin. Only the last one gets a 10 dp
            // end margin, so three banners give 10 dp gaps plus 10 dp at both ends.
            view.layoutParams = ViewGroup.MarginLayoutParams(SizeUtils.dp2px(110f), SizeUtils.dp2px(122f)).apply {
                marginStart = SizeUtils.dp2px(10f)
                if (index == data.size - 1) {
                    marginEnd = SizeUtils.dp2px(10f)
                }
            }
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setOnClickListener {
                // The click event is recorded before navigation, whatever the banner type.
                HttpHelper.sendAction("square_click_banner_event", 0, banner.id, banner.type)
                // Type 1 opens an external link with the banner parameters joined the same way as
                // item links. Type 2 opens search with the value as input. Any other type opens
                // the value in the in-app web view.
                when (banner.type) {
                    1 -> LinkOpener.openLink(_mActivity,
                            if (banner.value.contains("?")) "${banner.value}&banner_id=${banner.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance, {})}&banner_type=${banner.type}" else "${banner.value}?banner_id=${banner.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance, {})}&banner_type=${banner.type}")
                    2 -> {
                        SearchActivity.launch(it.context, banner.value, banner.id, banner.type)
                    }
                    else -> WebViewActivity.launch(
                        _mActivity,
                        banner.value,
                        getString(R.string.details),
                        banner.id,
                        banner.type
                    )
                }
            }
            layout.addView(view)
        }
    }

    override fun initView() {
        super.initView()
        // The safe calls skip this when the view or the refresh layout is not found.
        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.setBackgroundResource(R.color.mediaPageBgColor)
    }

}
