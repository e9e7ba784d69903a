/*
 * Binds a full TaskModel card: publisher info, pay, stats, a collect counter whose icon reflects
 * follow state, an optional picture, a row of overlapping participant avatars and a tag strip. The
 * collect and share views are registered as child-click targets, so a listener set on the adapter
 * receives their taps. Each bind clears and rebuilds both dynamic rows, because holders are
 * recycled and still hold children from earlier items.
 */
package app.task.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.caicome.R
import com.tools.caicome.model.TaskModel
import de.hdodenhof.circleimageview.CircleImageView
import app.prefs.FormatUtils
import app.prefs.ImageLoader
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils

class TaskAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<TaskModel, BaseViewHolder>(layoutResId) {

    init {
        // Registering these ids lets a child-click listener set on this adapter receive taps on
        // the collect and share counters.
        addChildClickViewIds(R.id.tv_collect, R.id.tv_share)
    }

    override fun convert(holder: BaseViewHolder, item: TaskModel) {
        // tv_ad is always hidden and tv_collect is hidden for ad items (is_ad 1). The picture and
        // region views are removed from layout when their value is null or empty.
        holder
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_money, item.remuneration)
            .setText(R.id.tv_unit, item.unit)
            .setText(R.id.tv_text, item.introduce)
            .setText(R.id.tv_username, item.nickname)
            .setText(R.id.tv_time, item.publish_date_text)
            .setText(R.id.tv_gps, item.service_region)
            .setText(R.id.tv_total, FormatUtils.formatCount(item.join_number))
            .setText(R.id.tv_collect, FormatUtils.formatCount(item.follow_number))
            .setText(R.id.tv_share, FormatUtils.formatCount(item.forward_number))
            .setVisible(R.id.iv_vip, item.is_auth == 1)
            .setGone(R.id.iv_image, TextUtils.isEmpty(item.picture))
            .setGone(R.id.tv_gps, TextUtils.isEmpty(item.service_region))
            .setGone(R.id.tv_ad, true)
            .setGone(R.id.tv_collect, item.is_ad == 1)

        ImageLoader.loadImage(
            context,
            item.avatar,
            R.drawable.ic_login_head,
            v = holder.getView<ImageView>(R.id.iv_head)
        )
        // The picture gets 5dp rounded corners, and no placeholder argument is passed, unlike the
        // avatar load above.
        ImageLoader.loadImage(
            context,
            item.picture,
            corners = SizeUtils.dp2px(5f),
            v = holder.getView<ImageView>(R.id.iv_image)
        )

        with(holder.getView<TextView>(R.id.tv_collect)) {
            val drawable = if (item.is_follow == 1) {
                this@TaskAdapter.context.resources.getDrawable(R.drawable.ic_collect_s, null)
            } else {
                this@TaskAdapter.context.resources.getDrawable(R.drawable.ic_collect, null)
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set first from the drawable's minimum size.
            drawable.setBounds(
                0, 0, drawable.minimumWidth,
                drawable.minimumHeight
            )
            // The icon goes on the start side of the counter text: is_follow 1 selects
            // ic_collect_s, and any other value selects ic_collect.
            this.setCompoundDrawables(drawable, null, null, null)
        }

        // 用户头像列表
        val headsLayout = holder.getView<LinearLayout>(R.id.heads)
        headsLayout.removeAllViews()
        // The avatar row is removed from layout when user_avatars is null or empty, so an item
        // with no participants leaves no gap.
        headsLayout.visibility = if ((item.user_avatars == null || item.user_avatars.size == 0)) {
            View.GONE
        } else View.VISIBLE
        item.user_avatars?.forEachIndexed { index, url ->
            with(
                CircleImageView(headsLayout.context).apply {
                    setBorderWidth(SizeUtils.dp2px(1f))
                    setBorderColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                }
            ) {
                ImageLoader.loadImage(
                    this.context,
                    url,
                    R.drawable.ic_login_head,
                    v = this
                )
                // Each avatar is 15dp square, and every one after the first gets a -3dp start
                // margin so they overlap; three avatars span 15 + 12 + 12 = 39dp.
                layoutParams =
                    ViewGroup.MarginLayoutParams(
                        SizeUtils.dp2px(15f),
                        SizeUtils.dp2px(15f)
                    ).apply {
                        if (index != 0) {
                            marginStart = SizeUtils.dp2px(-3f)
                        }
                    }
                headsLayout.addView(this)
            }
        }

        // 标签
        val tagsLayout = holder.getView<LinearLayout>(R.id.tags)
        // Tags are rebuilt the same way as in CutTaskAdapter: 11sp text, 6dp by 2dp padding, the
        // task_tag background and an 8dp end gap after each chip.
        tagsLayout.removeAllViews()
        item.tags?.forEach { tag ->
            with(
                TextView(tagsLayout.context).apply {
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
                    marginEnd = SizeUtils.dp2px(8f)
                }
                tagsLayout.addView(this)
            }
        }
    }
}
