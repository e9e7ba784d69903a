/*
 * Shows one category's task list with paging and reacts to taps on its rows. The base refresh
 * fragment drives paging through requestPage. newInstance stores the category id in the arguments,
 * and both the task query and every analytics event read it back from there. A row tap opens an
 * outer link, an ad, a contact list or a details page, chosen by the task's flags. Follow,
 * unfollow and share change a row's model in place and then redraw just that row. Login and logout
 * events reload the list only after a first page has arrived, which isRequest tracks, while a city
 * change reloads it at once.
 */
package com.tools.caicome.ui.fragment

import android.os.Bundle
import android.view.View
import app.net.callback.BaseCallback
import app.net.callback.ProgressDialogCallback
import app.prefs.AppSettings
import app.prefs.ClickThrottle
import app.prefs.EventBusHelper
import app.prefs.DeviceIdUtils
import app.prefs.LinkOpener
import app.task.adapter.HotTaskAdapter
import app.task.db.TaskRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.model.Response
import com.tools.caicome.App
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.ObjMessage
import com.tools.caicome.model.TaskModel
import com.tools.caicome.ui.activity.TaskContactActivity
import com.tools.caicome.ui.activity.TaskDetailsActivity
import com.tools.caicome.ui.activity.WebViewActivity
import com.umeng.socialize.bean.SHARE_MEDIA
import share.ShareHelper

class HomeListNewFragment : BaseRefreshFragment<List<TaskModel>, TaskModel>() {

    override fun createAdapter(): BaseQuickAdapter<TaskModel, BaseViewHolder> {
        return HotTaskAdapter(R.layout.item_new_task)
    }

    /**
     * A tap dropped by the throttle returns before anything is opened or logged. Every tap that
     * passes the throttle ends with a click event, whichever branch runs.
     */
    override fun onItemClickListener(adapter: BaseQuickAdapter<TaskModel, BaseViewHolder>, view: View, position: Int) {
        if (!ClickThrottle.allow()) {
            return
        }
        val data = adapter.getItem(position)
        if (data.is_outerlink == 1) {
            // 拼接 task_id 和 device_id
            val url = data.outerlink_text.let {
                // The id pair joins with & when the link already has a query and with ? otherwise,
                // so "page" becomes "page?task_id=7&device_id=<id>" and "page?a=1" becomes
                // "page?a=1&task_id=7&device_id=<id>".
                if (it.contains("?")) {
                    "${it}&task_id=${data.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance) {}}"
                } else {
                    "${it}?task_id=${data.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance) {}}"
                }
            }
            LinkOpener.openLink(_mActivity, url)
        } else if (data.is_ad == 1) {
            // Ads with visit way 1 stay inside the app's web view and carry only is_ad. Any other
            // visit way goes to the external opener with the same task and device ids as an outer
            // link.
            if (data.ad_visit_way == 1){
                val url = data.ad_link.let {
                    if (it.contains("?")) {
                        "${it}&is_ad=${data.is_ad}"
                    } else {
                        "${it}?is_ad=${data.is_ad}"
                    }
                }
                WebViewActivity.launch(_mActivity, url,getString(R.string.details))
            } else {
                val url = data.ad_link.let {
                    if (it.contains("?")) {
                        "${it}&task_id=${data.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance) {}}"
                    } else {
                        "${it}?task_id=${data.id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance) {}}"
                    }
                }
                LinkOpener.openLink(_mActivity, url)
            }
        } else {
            // The list's flag only decides whether to fetch. The freshly fetched task's own flag
            // then picks the contact screen or the details screen, and nothing opens if the fetch
            // yields no task.
            if (data.contact_list_open == 1) {
                HttpHelper.doGetData(
                    "tasks/${data.id}",
                    object : HttpHelper.JsonDataCallback<LzyResponse<TaskModel>, TaskModel>(this) {
                        override fun onSuccess(response: Response<LzyResponse<TaskModel>>?, task: TaskModel?) {
                            task?.let {
                                if (it.contact_list_open == 1) {
                                    TaskContactActivity.start(_mActivity, it)
                                } else {
                                    TaskDetailsActivity.start(_mActivity, it.id)
                                }
                            }
                        }
                    })
            } else {
                WebViewActivity.launch(_mActivity, data.details_url,getString(R.string.details))
            }
            // Only tasks that are neither outer links nor ads are saved locally. The save runs
            // right away, without waiting for the fetch above.
            TaskRepository.saveTask(data)
        }
        // parent is the category id from the arguments, or 0 when the fragment has none.
        HttpHelper.sendAction("home_click_list_event", data.id, merchantId = data.merchant_id, parent = arguments?.getInt(TAG_ID) ?: 0)
    }

    override fun requestPage(
        pageNum: Int,
        tag: String,
        success: (entity: List<TaskModel>?) -> Unit,
        error: () -> Unit
    ) {
        // Without arguments no request is sent, and neither success nor error is called.
        arguments?.apply {
            val categoryId = getInt(TAG_ID)
            HttpHelper.doGet(
                "tasks",
                object : BaseCallback<LzyResponse<List<TaskModel>>>() {
                    override fun onSuccess(response: Response<LzyResponse<List<TaskModel>>>?) {
                        success.invoke(response?.body()?.data)
                        // This marks that at least one page has loaded. Login and logout events
                        // refresh only after this.
                        isRequest = true
                    }

                    override fun onError(response: Response<LzyResponse<List<TaskModel>>>?) {
                        error.invoke()
                    }
                },
                tag,
                HttpHelper.getPageParams(pageNum).apply {
                    put("channel_id", DeviceIdUtils.currentChannelId)
                    put("categroy_id", categoryId)
                    // When no city is known, the region goes out as an empty string.
                    put("service_region", if (AppSettings.locationCity.isNotEmpty()) AppSettings.locationCity else "")
                }
            )
        }
    }

    override fun initData() {
        super.initData()
        showLoading()
        // Taps on child views of a row go to a listener that holds this fragment. The share
        // panel's listeners reach share through it.
        adapter.setOnItemChildClickListener(HomeListNewChildClickListener(this))
    }

    /**
     * The row is marked followed and its count raised only after the server accepts. Then only
     * that position is redrawn and a follow event is sent.
     */
    internal fun follow(data: TaskModel, adapter: BaseQuickAdapter<*, *>, position: Int) {
        HttpHelper.doPost(
            "follow",
            object : ProgressDialogCallback<LzyResponse<Boolean>>(_mActivity) {
                override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                    data.is_follow = 1
                    data.follow_number++
                    adapter.notifyItemChanged(position)
                    HttpHelper.sendAction("home_click_follow_event", data.id, merchantId = data.merchant_id, parent = arguments?.getInt(TAG_ID) ?: 0)
                }
            },
            tag = requestTag(),
            params = HttpHelper.getParams().apply {
                put("task_id", data.id)
            }
        )
    }

    /**
     * Works like follow: on success the flag is cleared, the count lowered and the row redrawn,
     * but no analytics event is sent.
     */
    internal fun unfollow(data: TaskModel, adapter: BaseQuickAdapter<*, *>, position: Int) {
        HttpHelper.doDelete(
            "follow",
            object : ProgressDialogCallback<LzyResponse<Boolean>>(_mActivity) {
                override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                    data.is_follow = 0
                    data.follow_number--
                    adapter.notifyItemChanged(position)
                }
            },
            tag = requestTag(),
            params = HttpHelper.getParams().apply {
                put("task_id", data.id)
            }
        )
    }

    /**
     * The share and the rise in the forward count happen before the forward request, so the row
     * shows the new count even if the request fails. Events are sent only when the request
     * succeeds.
     */
    internal fun share(shareMedia: SHARE_MEDIA, data: TaskModel, position: Int) {

        ShareHelper.share(_mActivity, shareMedia, data.share_url, data.title, data.picture, data.introduce) {}
        data.let {
            it.forward_number++
        }
        adapter.notifyItemChanged(position)
        HttpHelper.doPost(
            "forward",
            object : BaseCallback<LzyResponse<Boolean>>() {
                override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                    var eventName:String = ""
                    // Any other platform leaves the name empty and skips the platform event, so
                    // only the general forward event below is sent for it.
                    when(shareMedia){
                        //只统计QQ好友与微信好友与朋友圈
                        SHARE_MEDIA.WEIXIN ->{eventName = "home_forward_wechat_friend"}
                        SHARE_MEDIA.WEIXIN_CIRCLE ->{eventName = "home_forward_wechat_moments"}
                        SHARE_MEDIA.QQ ->{eventName = "home_forward_qq_friend"}
                        else -> {}
                    }
                    if (eventName.isNotEmpty()){
                        HttpHelper.sendAction(eventName, data.id, merchantId = data.merchant_id, parent = arguments?.getInt(TAG_ID) ?: 0)
                    }
                    HttpHelper.sendAction("home_click_forward_event", data.id, merchantId = data.merchant_id, parent = arguments?.getInt(TAG_ID) ?: 0)
                }
            },
            tag = requestTag(),
            params = HttpHelper.getParams().apply {
                put("task_id", data.id)
            }
        )
    }

    /**
     * Starts false and is set only by a successful page load, so once true it stays true for the
     * fragment's life.
     */
    private var isRequest: Boolean = false

    override fun needsEventBus() = true

    override fun onMessageEvent(obj: ObjMessage) {
        when (obj.tag) {
            // Login and logout refresh only once a page has loaded. A city change always loads.
            EventBusHelper.LOGIN, EventBusHelper.LOGOUT -> {
                if (isRequest) {
                    onRefresh()
                }
            }
            EventBusHelper.CITY_CHANGE -> {
                onRefresh(true)
            }
        }
    }

    companion object {
        private const val TAG_ID = "tagId"

        /**
         * tagId is the category id sent as categroy_id with each page request and as parent with
         * each analytics event.
         */
        fun newInstance(tagId: Int) = HomeListNewFragment().apply {
            arguments = Bundle().apply {
                putInt(TAG_ID, tagId)
            }
        }
    }
}
