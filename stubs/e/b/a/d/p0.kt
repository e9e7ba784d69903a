// Stand-in: short name under which the code calls utilcode's RegexUtils; a thin forwarder to
// com.blankj:utilcodex (served).
package e.b.a.d

import com.blankj.utilcode.util.RegexUtils

object p0 {
    fun n(input: CharSequence?): Boolean = RegexUtils.isMobileSimple(input)
}
