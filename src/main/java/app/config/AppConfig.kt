package app.config

import android.content.pm.ApplicationInfo
import com.tools.caicome.App

object AppConfig {
    /** True in a debuggable build. */
    val isDebugEnabled: Boolean
        get() = App.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
