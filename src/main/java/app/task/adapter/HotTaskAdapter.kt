/*
 * Binds a TaskModel to a compact row showing title, pay, unit, intro, remaining count and a
 * formatted join count, plus the publisher avatar and a badge image picked from tasks_type.
 */
package app.task.adapter

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.caicome.R
import com.tools.caicome.model.TaskModel
import app.prefs.FormatUtils
import app.prefs.ImageLoader

class HotTaskAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<TaskModel, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: TaskModel) {
        // remaining_number is shown as its raw integer text, while join_number passes through
        // FormatUtils.formatCount.
        holder
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_money, item.remuneration)
            .setText(R.id.tv_unit, item.unit)
            .setText(R.id.tv_text, item.introduce)
            .setText(R.id.tv_sy_total, item.remaining_number.toString())
            .setText(R.id.tv_total, FormatUtils.formatCount(item.join_number))

        ImageLoader.loadImage(
            context,
            item.avatar,
            R.drawable.ic_login_head,
            v = holder.getView<ImageView>(R.id.iv_head)
        )
        // The badge drawable is chosen by tasks_type: 1 selects iv_gg, and any other value, such
        // as 0 or 2, selects hot_home.
        ImageLoader.loadImage(
            context, "", when (item.tasks_type) {
                1 -> R.drawable.iv_gg
                else -> R.drawable.hot_home
            }, v = holder.getView<ImageView>(R.id.iv_hot_gg)
        )
    }
}
