package app.prefs

import android.os.SystemClock

/**
 * Lets one tap through per window, so a quick second tap opens nothing twice.
 */
object ClickThrottle {
    private const val WINDOW_MS = 500L
    private var lastClick = 0L

    fun allow(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < WINDOW_MS) return false
        lastClick = now
        return true
    }
}
