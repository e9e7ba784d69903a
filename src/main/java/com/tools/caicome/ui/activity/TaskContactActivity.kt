/*
 * Shows the contacts of the TaskModel passed to start. initView fills the header from the task,
 * requestWithTag asks CONTACT for the task's id through FeedbackActivity.OpinionsCallback, and
 * onRequestSuccess turns each returned line into a TextView.
 */
package com.tools.caicome.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import app.net.CONTACT
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.TaskModel
import com.blankj.utilcode.util.SizeUtils

/**
 * The contact list of a task: the task it is given, then the contact lines of GET contact.
 */
class TaskContactActivity : BaseActivity<List<String>>() {

    /**
     * task is a getter, so each use reads and casts the extra again. The non-null cast needs the
     * extra that start puts in.
     */
    private val task: TaskModel
        get() = intent.getSerializableExtra(TASK) as TaskModel

    override fun getLayoutId(): Int = R.layout.activity_task_contact

    override fun shouldShowLoading(): Boolean = true

    override fun initTitle() {
        setToolbarTitle(getString(R.string.contact_list))
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_task_title).text = task.title
        findViewById<TextView>(R.id.tv_nickname).text = task.nickname
        findViewById<TextView>(R.id.tv_introduce).text = task.introduce
    }

    override fun requestWithTag(tag: String, success: (List<String>?) -> Unit, error: () -> Unit) {
        HttpHelper.doGet(CONTACT, FeedbackActivity.OpinionsCallback(success, error), tag,
            HttpHelper.getParams().apply { put("task_id", task.id) })
    }

    override fun onRequestSuccess(data: List<String>) {
        val contacts = findViewById<LinearLayout>(R.id.ll_contacts)
        // The container is cleared first, so a repeated success replaces the lines instead of
        // adding to them. An empty list leaves the area blank.
        contacts.removeAllViews()
        data.forEach { line ->
            contacts.addView(TextView(this).apply {
                text = line
                // Each line gets 6dp of padding above and below, converted to pixels for the
                // screen's density.
                setPadding(0, SizeUtils.dp2px(6f), 0, SizeUtils.dp2px(6f))
            })
        }
    }

    companion object {
        private const val TASK = "task"

        fun start(context: Context, task: TaskModel) {
            context.startActivity(Intent(context, TaskContactActivity::class.java).putExtra(TASK, task))
        }
    }
}
