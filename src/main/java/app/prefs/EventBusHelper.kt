/*
 * Passes register, unregister and post calls to the process-wide default EventBus. The integer
 * constants are message codes that subscribers compare against.
 */
package app.prefs

import com.tools.caicome.model.ObjMessage

import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    const val LOGOUT: Int = 2
    const val LOGIN: Int = 1
    const val CITY_CHANGE: Int = 4

    private val eventBus: EventBus
        get() = EventBus.getDefault()

    fun register(subscriber: Any) {
        eventBus.register(subscriber)
    }

    fun unregister(subscriber: Any) {
        eventBus.unregister(subscriber)
    }

    fun post(obj: ObjMessage) {
        eventBus.post(obj)
    }
}
