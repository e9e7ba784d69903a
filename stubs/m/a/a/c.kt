// Stand-in: the event bus under its short names (f = default, v = register, A = unregister,
// q = post); forwards to org.greenrobot:eventbus (served).
package m.a.a

import org.greenrobot.eventbus.EventBus

class c private constructor(private val bus: EventBus) {
    fun v(subscriber: Any) = bus.register(subscriber)

    fun A(subscriber: Any) = bus.unregister(subscriber)

    fun q(event: Any) = bus.post(event)

    companion object {
        fun f() = c(EventBus.getDefault())
    }
}
