// Stand-in: short name under which the code calls utilcode's FileUtils; a thin forwarder to
// com.blankj:utilcodex (served).
package e.b.a.d

import com.blankj.utilcode.util.FileUtils

object z {
    fun Z(path: String?): Long = FileUtils.getLength(path)
}
