package app.prefs

import app.config.AppConfig

import e.b.a.d.g0

object DebugLog {
    fun log(vararg contents: Any?) {
        if (AppConfig.isDebugEnabled) {
            // contents is passed as one array argument, not spread; nothing is logged unless debug
            // is enabled.
            g0.o(contents)
        }
    }
}
