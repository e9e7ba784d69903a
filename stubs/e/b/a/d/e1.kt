// Stand-in: short name under which the code calls utilcode's ToastUtils; a thin forwarder to
// com.blankj:utilcodex (served).
package e.b.a.d

import com.blankj.utilcode.util.ToastUtils

object e1 {
    fun I(text: CharSequence?) = ToastUtils.showShort(text)
}
