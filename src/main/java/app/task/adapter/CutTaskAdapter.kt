/*
 * Binds one CutTaskModel per list row for a BaseQuickAdapter whose row layout comes from the
 * constructor. Each bind fills the fixed text fields, toggles the verification badge and loads the
 * avatar with a fallback drawable. It then rebuilds the tag strip from scratch out of TextViews
 * styled in code.
 */
package app.task.adapter

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.caicome.R
import com.tools.caicome.model.CutTaskModel
import app.prefs.ImageLoader
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils

class CutTaskAdapter(
    @LayoutRes private val layoutResId: Int
) : BaseQuickAdapter<CutTaskModel, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CutTaskModel) {
        // iv_vip shows only when is_auth equals 1; when hidden, setVisible keeps its space in the
        // layout.
        holder
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_money, item.remuneration)
            .setText(R.id.tv_unit, item.unit)
            .setText(R.id.tv_text, item.introduce)
            .setVisible(R.id.iv_vip, item.is_auth == 1)

        ImageLoader.loadImage(
            context,
            item.avatar,
            R.drawable.ic_login_head,
            v = holder.getView<ImageView>(R.id.iv_head)
        )

        val viewgroup = holder.getView<LinearLayout>(R.id.tags)
        // Recycled holders still carry the previous item's tags, so the strip is cleared first or
        // chips would pile up; a null tags list leaves it empty.
        viewgroup.removeAllViews()
        item.tags?.forEach { tag ->
            with(
                TextView(viewgroup.context).apply {
                text = tag.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                setPadding(
                    SizeUtils.dp2px(6f), SizeUtils.dp2px(2f),
                    SizeUtils.dp2px(6f), SizeUtils.dp2px(2f)
                )
                setBackgroundResource(R.drawable.task_tag)
                setTextColor(ColorUtils.getColor(R.color.tagTextColor))
            }) {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Every chip, the last one included, gets an 8dp end gap, so three tags add
                    // three gaps.
                    marginEnd = SizeUtils.dp2px(8f)
                }
                viewgroup.addView(this)
            }
        }
    }
}
