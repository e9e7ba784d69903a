// Stand-in: short name under which the code calls utilcode's LogUtils; a thin forwarder to
// com.blankj:utilcodex (served).
package e.b.a.d

import com.blankj.utilcode.util.LogUtils

object g0 {
    fun o(vararg contents: Any?) = LogUtils.d(*contents)

    fun p(tag: String, vararg contents: Any?) = LogUtils.eTag(tag, *contents)
}
