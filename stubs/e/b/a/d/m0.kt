// Stand-in: short name under which the code calls utilcode's PathUtils; a thin forwarder to
// com.blankj:utilcodex (served).
package e.b.a.d

import com.blankj.utilcode.util.PathUtils

object m0 {
    fun h(): String = PathUtils.getInternalAppCachePath()

    fun F(): String = PathUtils.getExternalAppCachePath()

    fun K(): String = PathUtils.getInternalAppCodeCacheDir()
}
