/*
 * Shows a menu of string labels styled by position, with a row count tied to login state and a
 * third row that reports the app's total cache size.
 */
package app.task.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.caicome.R
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import app.prefs.LoginSession

class MenuAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    /**
     * When logged out, the count drops by one and hides the last data item: with four labels, only
     * positions 0 to 2 are bound.
     */
    override fun getDefItemCount(): Int {
        return if (LoginSession.isLoggedIn()) {
            super.getDefItemCount()
        } else data.size - 1
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.name, item)
        // Rows are styled by layoutPosition, so the labels must stay in this order; positions 0, 1
        // and 3 show the arrow instead of a description.
        when (holder.layoutPosition) {
            0 -> {
                holder
                    .setVisible(R.id.arrow, true)
                    .setVisible(R.id.tv_describe, false)
                    .setVisible(R.id.line, true)
            }
            1 -> {
                holder
                    .setVisible(R.id.arrow, true)
                    .setVisible(R.id.tv_describe, false)
                    .setVisible(R.id.line, true)
            }
            // Sums the lengths of the internal cache, external cache and code cache directories
            // and formats the total with byte2FitMemorySize, recomputed on each bind of this row.
            2 -> {
                holder
                    .setVisible(R.id.arrow, false)
                    .setVisible(R.id.tv_describe, true)
                    .setText(
                        R.id.tv_describe, ConvertUtils.byte2FitMemorySize(
                            FileUtils.getLength(PathUtils.getInternalAppCachePath()) + FileUtils.getLength(PathUtils.getExternalAppCachePath()) + FileUtils.getLength(PathUtils.getInternalAppCodeCacheDir())
                        )
                    )
                    .setVisible(R.id.line, true)
            }
            // Position 3 is the only row that hides its divider line.
            3 -> {
                holder
                    .setVisible(R.id.arrow, true)
                    .setVisible(R.id.tv_describe, false)
                    .setVisible(R.id.line, false)
            }
        }
    }
}
