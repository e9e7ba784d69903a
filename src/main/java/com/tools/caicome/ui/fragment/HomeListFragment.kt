/*
 * Shows one category's tasks as a pull-to-refresh paged list and handles taps on them. The
 * category id travels in the arguments set by newInstance: requestPage reads it for each page, and
 * tap, follow and share handlers send it as parent in action logs. Item taps route by task flags
 * to an outer link, an ad, a contact list or a details page. Follow, unfollow and share change the
 * item's counters and redraw its row, while event bus messages trigger refreshes.
 */
package com.tools.caicome.ui.fragment

import android.os.Bundle
import android.view.View
import app.task.db.TaskRepository
import app.net.callback.BaseCallback
import app.net.callback.ProgressDialogCallback
import app.prefs.AppSettings
import app.prefs.EventBusHelper
import app.prefs.DeviceIdUtils
import app.prefs.LinkOpener
import app.task.adapter.TaskAdapter
import share.ShareHelper
import com.lzy.okgo.model.Response
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.caicome.App
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.ObjMessage
import com.tools.caicome.model.TaskModel
import com.tools.caicome.ui.activity.TaskContactActivity
import com.tools.caicome.ui.activity.WebViewActivity
import com.umeng.socialize.bean.SHARE_MEDIA

class HomeListFragment : BaseRefreshFragment<List<TaskModel>, TaskModel>() {


    /**
     * Puts tagId into the arguments; a fragment built without them makes no page requests and logs
     * parent 0.
     */
    companion object Factory {
        private const val TAG_ID = "tagId"
        fun newInstance(tagId: Int): HomeListFragment {
            val args = Bundle()
            args.putInt(TAG_ID, tagId)
            val fragment = HomeListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun requestPage(pageNum: Int, tag: String, success: (result: List<TaskModel>?) -> Unit, error: () -> Unit) {
        // Without arguments the let block is skipped, so neither success nor error runs; otherwise
        // the category id, channel and region join the pageNum paging params.
        arguments?.getInt(TAG_ID)?.let { tagId ->
            HttpHelper.doGet("tasks", object : BaseCallback<LzyResponse<List<TaskModel>>>() {
                override fun onSuccess(response: Response<LzyResponse<List<TaskModel>>>?) {
                    // Passes null to success when the response or its body is missing.
                    success(response?.body()?.data)
                    // Set only after a successful load, so login and logout events do
                    // nothing until a page has arrived.
                    isRequest = true
                }

                override fun onError(response: Response<LzyResponse<List<TaskModel>>>?) {
                    error()
                }
            }, tag, HttpHelper.getPageParams(pageNum).apply {
                put("channel_id", DeviceIdUtils.currentChannelId)
                put("categroy_id", tagId)
                put("service_region", if (AppSettings.locationCity.isNotEmpty()) AppSettings.locationCity else "")
            })
        }
    }

    override fun createAdapter(): BaseQuickAdapter<TaskModel, BaseViewHolder> {
        return TaskAdapter(R.layout.item_task)
    }

    override fun initData() {
        super.initData()
        // Shows the loading state before the first page arrives; the child click listener gets
        // this fragment so it can call back into it.
        showLoading()
        adapter.setOnItemChildClickListener(HomeListChildClickListener(this))
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<TaskModel, BaseViewHolder>, view: View, position: Int) {
        adapter.getItem(position).run {
            // Flags are checked in order: outer link first, then ad, then plain task, so a task
            // with both is_outerlink and is_ad set to 1 opens as an outer link.
            if (is_outerlink == 1) {
                // Adds task_id and device_id with & when the link already has a query, else starts
                // one with ?; for example page?x=1 becomes page?x=1&task_id=…&device_id=….
                LinkOpener.openLink(_mActivity, if (outerlink_text.contains("?")) "${outerlink_text}&task_id=${id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance) {}}" else "${outerlink_text}?task_id=${id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance) {}}")
            } else if (is_ad == 1) {
                // Visit way 1 opens the ad in the app with only is_ad appended; any other value
                // goes to LinkOpener with task and device ids.
                if (ad_visit_way == 1) {
                    WebViewActivity.launch(_mActivity, if (ad_link.contains("?")) "${ad_link}&is_ad=${is_ad}" else "${ad_link}?is_ad=${is_ad}", getString(R.string.details))
                } else {
                    LinkOpener.openLink(_mActivity, if (ad_link.contains("?")) "${ad_link}&task_id=${id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance) {}}" else "${ad_link}?task_id=${id}&device_id=${DeviceIdUtils.getDeviceIdOrFallback(App.instance) {}}")
                }

            } else {
                if (contact_list_open == 1) {
                    // Contact list is enabled for this task: load it first, then open the list
                    HttpHelper.doGet("tasks/$id", object : BaseCallback<LzyResponse<TaskModel>>() {
                        override fun onSuccess(response: Response<LzyResponse<TaskModel>>?) {
                            TaskContactActivity.start(_mActivity, this@run)
                        }
                    })
                } else {
                    WebViewActivity.launch(_mActivity, details_url, getString(R.string.details))
                }
                // Runs at once on both plain-task paths, without waiting for the contact request.
                TaskRepository.saveTask(this)
            }
            // Logged for every tap, whichever branch ran.
            HttpHelper.sendAction("home_click_list_event", id, merchantId = merchant_id, parent = arguments?.getInt(TAG_ID) ?: 0)
        }
    }

    /**
     * Counters change only after the server confirms; for example follow_number 4 becomes 5 with
     * is_follow 1, then the row at position redraws.
     */
    internal fun addFollow(data: TaskModel, adapter: BaseQuickAdapter<*, *>, position: Int) {
        HttpHelper.doPost("follow", object : ProgressDialogCallback<LzyResponse<Boolean>>(_mActivity) {
            override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                data.is_follow = 1
                data.follow_number += 1
                adapter.notifyItemChanged(position)

                HttpHelper.sendAction("home_click_follow_event", data.id, merchantId = data.merchant_id, parent = arguments?.getInt(TAG_ID) ?: 0)
            }
        }, requestTag(), HttpHelper.getPageParams().apply {
            put("task_id", data.id)
        })
    }

    /**
     * Mirrors addFollow, setting is_follow 0 and lowering follow_number by one, but logs no
     * action.
     */
    internal fun cancelFollow(data: TaskModel, adapter: BaseQuickAdapter<*, *>, position: Int) {
        HttpHelper.doDelete("follow", object : ProgressDialogCallback<LzyResponse<Boolean>>(_mActivity) {
            override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                data.is_follow = 0
                data.follow_number -= 1
                adapter.notifyItemChanged(position)

            }
        }, requestTag(), HttpHelper.getPageParams().apply {
            put("task_id", data.id)
        })
    }

    /**
     * Unlike follow, the forward count rises and the row redraws before the server replies,
     * through the fragment's own adapter; the POST only drives the logs.
     */
    internal fun share(share_media: SHARE_MEDIA, data: TaskModel, position: Int) {
        ShareHelper.share(_mActivity, share_media, data.share_url, data.title, data.picture, data.introduce) {}
        data.forward_number += 1
        adapter.notifyItemChanged(position)
        HttpHelper.doPost("forward", object : BaseCallback<LzyResponse<Boolean>>() {
            override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {

                // WEIXIN_CIRCLE, for example, logs home_forward_wechat_moments and then the
                // generic forward event; other media log only the generic one.
                var eventName = when (share_media) {
                    SHARE_MEDIA.WEIXIN -> "home_forward_wechat_friend"
                    SHARE_MEDIA.WEIXIN_CIRCLE -> "home_forward_wechat_moments"
                    SHARE_MEDIA.QQ -> "home_forward_qq_friend"
                    else -> ""
                }
                if (eventName.isNotEmpty()) HttpHelper.sendAction(eventName, data.id, merchantId = data.merchant_id, parent = arguments?.getInt(TAG_ID) ?: 0)
                HttpHelper.sendAction("home_click_forward_event", data.id, merchantId = data.merchant_id, parent = arguments?.getInt(TAG_ID) ?: 0)
            }
        }, requestTag(), HttpHelper.getPageParams().apply {
            put("task_id", data.id)
        })
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {

    }

    /**
     * Starts false and is set true after a successful page; no shown code sets it back.
     */
    private var isRequest = false

    override fun needsEventBus() = true

    override fun onMessageEvent(obj: ObjMessage) {
        when (obj.tag) {
            EventBusHelper.LOGIN,
            EventBusHelper.LOGOUT ->
                if (isRequest) {
                    onRefresh()
                }

            EventBusHelper.CITY_CHANGE -> {
                // A city change refreshes even before the first load has finished.
                onRefresh(true)

            }
        }
    }

    override fun isPullRefreshEnabled(): Boolean {
        return true;
    }
}
