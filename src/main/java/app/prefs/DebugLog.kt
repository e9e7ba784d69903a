/*
 * Writes debug-level log entries only while the app's debug switch is on.
 */
package app.prefs

import app.config.AppConfig

import com.blankj.utilcode.util.LogUtils

object DebugLog {
    fun log(vararg contents: Any?) {
        if (AppConfig.isDebugEnabled) {
            LogUtils.d(contents)
        }
    }
}
