// Stand-in: short name under which the code calls utilcode's ColorUtils; a thin forwarder to
// com.blankj:utilcodex (served).
package e.b.a.d

import androidx.annotation.ColorRes
import com.blankj.utilcode.util.ColorUtils

object s {
    fun a(@ColorRes id: Int): Int = ColorUtils.getColor(id)
}
