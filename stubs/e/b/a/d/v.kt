// Stand-in: short name under which the code calls utilcode's DeviceUtils; a thin forwarder to
// com.blankj:utilcodex (served).
package e.b.a.d

import com.blankj.utilcode.util.DeviceUtils

object v {
    fun b(): String = DeviceUtils.getAndroidID()

    fun o(): String = DeviceUtils.getUniqueDeviceId()
}
