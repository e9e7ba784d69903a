/*
 * Loads a list of feedback topics from the server, shows them as selectable tags and submits the
 * user's feedback. requestWithTag sends a GET to "opinions/questions" through OpinionsCallback,
 * which passes the body's data list to the success lambda or calls the error lambda.
 * onRequestSuccess builds the tag adapter and wires the submit button. The button checks the
 * content and mail fields, then posts them with the selected tag's text. The tag layout's own tag
 * field carries that text from onSelected to the submit handler, and getViewById caches views by
 * id.
 */
package com.tools.caicome.ui.activity

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.net.callback.BaseCallback
import app.net.callback.ProgressDialogCallback
import com.lzy.okgo.model.Response
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.LzyResponse
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils

class FeedbackActivity: BaseActivity<List<String>>() {
    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun getToolbarLayoutId(): Int = R.layout.toolbar_layout

    override fun initTitle() {
        setToolbarTitle(getString(R.string.feedback_text))
    }

    /**
     * The tag is handed on to HttpHelper, so requests started here carry the caller's tag.
     */
    override fun requestWithTag(tag: String, success: (List<String>?) -> Unit, error: () -> Unit) {
        HttpHelper.doGet("opinions/questions", OpinionsCallback(success, error), tag)
    }

    override fun onRequestSuccess(data: List<String>) {
        // If the layout is absent, the safe call skips the adapter and no tags appear.
        val tfl = getViewById(R.id.tfl) as TagFlowLayout?
        tfl?.adapter = object: TagAdapter<String>(data) {
            override fun getView(parent: FlowLayout?, position: Int, t: String): View? {
                val tv = TextView(this@FeedbackActivity)
                tv.text = t
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                // Converts 10dp horizontal and 4dp vertical padding to pixels for this device.
                tv.setPadding(SizeUtils.dp2px(10f), SizeUtils.dp2px(4f), SizeUtils.dp2px(10f), SizeUtils.dp2px(4f))
                tv.setBackgroundResource(R.drawable.feedbook_tag_normal)
                tv.setTextColor(ColorUtils.getColor(R.color.tipTextColor))
                return tv
            }

            override fun onSelected(position: Int, view: View?) {
                // The adapter's base handling runs before the look of the tag is changed.
                super.onSelected(position, view)
                view?.let {
                    it.setBackgroundResource(R.drawable.feedbook_tag)
                    (it as TextView).setTextColor(ColorUtils.getColor(R.color.tagTextColorNew))
                    // The selected tag's text is kept on the layout and sent as the feedback title
                    val tfl = getViewById(R.id.tfl) as TagFlowLayout?
                    tfl?.tag = it.text
                }
            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                view?.let {
                    it.setBackgroundResource(R.drawable.feedbook_tag_normal)
                    (it as TextView).setTextColor(ColorUtils.getColor(R.color.tipTextColor))
                }
            }

        }.apply {
            // Asks for the first tag to start selected, so a topic is normally chosen before the
            // user touches anything.
            setSelectedList(0)
        }

        val tvSubmit = getViewById(R.id.tv_submit) as TextView?
        tvSubmit?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Trimming makes input of only spaces count as empty.
                val content = (getViewById(R.id.et_content) as AppCompatEditText?)?.text?.toString()?.trim() ?: ""
                val mail = (getViewById(R.id.et_mail) as AppCompatEditText?)?.text?.toString()?.trim() ?: ""
                // Content is checked before mail, so only one toast shows, and it names the first
                // missing field.
                when {
                    TextUtils.isEmpty(content) -> ToastUtils.showShort(getString(R.string.in_meetProblems_text))
                    TextUtils.isEmpty(mail) -> ToastUtils.showShort(getString(R.string.in_contact_mail_text))
                    else -> {
                        HttpHelper.doPost("opinions/submit", object: ProgressDialogCallback<LzyResponse<Boolean>>(this@FeedbackActivity){
                            override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                                ToastUtils.showShort(getString(R.string.submit_success))
                                // On success the screen closes; failures are left to
                                // ProgressDialogCallback.
                                finish()
                            }
                        }, requestTag(),
                            HttpHelper.getParams().apply {
                                // Reads the text that onSelected stored on the layout, so the most
                                // recently selected tag becomes the title; with no tag it is empty.
                                put("title", (getViewById(R.id.tfl) as TagFlowLayout?)?.tag as String? ?: "")
                                put("content", content)
                                put("contact_info", mail)
                            })
                    }
                }
            }

        })
    }

    /**
     * Created lazily on first lookup and maps a view id to its view.
     */
    private var viewCache:HashMap<Int, View?>? = null

    override fun clearViewCache() {
        // After clearing, the next getViewById for any id calls findViewById again.
        viewCache?.clear()
    }

    // Looks a view up by id once and caches the result
    override fun getViewById(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view = viewCache!![resId]
        // A stored null looks the same as a missing entry, so an id with no view is searched for
        // on every call.
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * Passes results from the base callback on to the two lambdas it is given.
     */
    class OpinionsCallback(
        private val success: (List<String>?) -> Unit,
        private val error: ()-> Unit
    ): BaseCallback<LzyResponse<List<String>>>() {
        override fun onSuccess(response: Response<LzyResponse<List<String>>>?) {
            // If the response, its body or its data is missing, this is null, and success is still
            // called with null.
            val data = response?.body()?.data
            success.invoke(data)
        }

        override fun onError(response: Response<LzyResponse<List<String>>>?) {
            // The base error handling runs before the error lambda.
            super.onError(response)
            error.invoke()
        }
    }
}
