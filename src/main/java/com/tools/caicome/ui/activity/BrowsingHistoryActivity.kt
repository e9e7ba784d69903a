package com.tools.caicome.ui.activity

import android.view.View
import app.prefs.LinkOpener
import app.task.adapter.CutTaskAdapter
import app.task.db.TaskRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.caicome.R
import com.tools.caicome.model.CutTaskModel

/**
 * The tasks the user opened, newest first, from the local history.
 */
class BrowsingHistoryActivity : BaseRefreshActivity<List<CutTaskModel>, CutTaskModel>() {

    override fun initTitle() {
        setToolbarTitle(getString(R.string.browsing_history))
    }

    override fun createAdapter(): BaseQuickAdapter<CutTaskModel, BaseViewHolder> = CutTaskAdapter(R.layout.item_cut_task)

    override fun requestPage(pageNum: Int, tag: String, success: (List<CutTaskModel>?) -> Unit, error: () -> Unit) {
        success(TaskRepository.loadTaskPage(pageNum))
    }

    /** Opens the task again and moves it to the top of the history. */
    override fun onItemClick(adapter: BaseQuickAdapter<CutTaskModel, BaseViewHolder>, view: View, position: Int) {
        val task = adapter.getItem(position)
        if (task.is_outerlink == 1) {
            LinkOpener.openLink(this, task.outerlink_text)
        } else {
            WebViewActivity.launch(this, task.details_url, getString(R.string.details))
        }
        TaskRepository.saveCutTask(task)
    }
}
