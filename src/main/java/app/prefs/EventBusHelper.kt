package app.prefs

import com.tools.caicome.model.ObjMessage

import m.a.a.c

object EventBusHelper {
    const val LOGOUT: Int = 2
    const val LOGIN: Int = 1
    const val CITY_CHANGE: Int = 4

    /**
     * Looked up on every access rather than held in a field.
     */
    private val eventBus: c
        get() = c.f()

    fun register(subscriber: Any) {
        eventBus.v(subscriber)
    }

    fun unregister(subscriber: Any) {
        eventBus.A(subscriber)
    }

    fun post(obj: ObjMessage) {
        eventBus.q(obj)
    }
}
