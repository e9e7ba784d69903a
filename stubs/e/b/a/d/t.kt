// Stand-in: short name under which the code calls utilcode's SizeUtils and ConvertUtils; a thin forwarder to
// com.blankj:utilcodex (served).
package e.b.a.d

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SizeUtils

object t {
    fun w(dp: Float): Int = SizeUtils.dp2px(dp)

    fun e(bytes: Long): String = ConvertUtils.byte2FitMemorySize(bytes)
}
