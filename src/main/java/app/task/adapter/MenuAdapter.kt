package app.task.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.caicome.R
import e.b.a.d.m0
import e.b.a.d.t
import e.b.a.d.z
import app.prefs.LoginSession

class MenuAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    /**
     * When logged out, the last entry of data is left out of the count, so it is never bound.
     */
    override fun getDefItemCount(): Int {
        return if (LoginSession.isLoggedIn()) {
            super.getDefItemCount()
        } else data.size - 1
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.name, item)
        // Row styling depends on position, not on the item text, so reordering the data changes
        // which entry gets the description. Positions above 3 keep whatever state the layout or
        // recycled holder already had.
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
            // Only position 2 replaces its arrow with a description, built from three values
            // combined and passed through t.e.
            2 -> {
                holder
                    .setVisible(R.id.arrow, false)
                    .setVisible(R.id.tv_describe, true)
                    .setText(
                        R.id.tv_describe, t.e(
                            z.Z(m0.h()) + z.Z(m0.F()) + z.Z(m0.K())
                        )
                    )
                    .setVisible(R.id.line, true)
            }
            // Position 3 hides its separator line.
            3 -> {
                holder
                    .setVisible(R.id.arrow, true)
                    .setVisible(R.id.tv_describe, false)
                    .setVisible(R.id.line, false)
            }
        }
    }
}
