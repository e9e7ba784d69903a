/*
 * Binds a MediaModel to a row holding an optional scalable picture, title, formatted join count,
 * pay and unit.
 */
package app.task.adapter

import android.text.TextUtils
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.caicome.R
import com.tools.caicome.model.MediaModel
import com.tools.caicome.widget.ScaleImageView
import app.prefs.FormatUtils
import app.prefs.ImageLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MediaAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // DiskCacheStrategy.ALL tells Glide to cache both the downloaded source and the decoded,
        // transformed result on disk.
        ImageLoader.loadImage(
            context, item.picture,
            v = holder.getView<ScaleImageView>(R.id.iv_image), strategy = DiskCacheStrategy.ALL
        )
        // setGone removes the picture view from layout whenever picture is null or empty, so
        // text-only items take no image space.
        holder
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_total, FormatUtils.formatCount(item.join_number))
            .setGone(R.id.iv_image, TextUtils.isEmpty(item.picture))
            .setText(R.id.tv_money, item.remuneration)
            .setText(R.id.tv_unit, item.unit)
    }
}
