/*
 * Gives subclasses register, unregister and tagged post methods that go through the EventCenter
 * helpers and the default EventBus.
 */
package ucux.core.content

import org.simple.eventbus.EventBus

abstract class EventObserver {
    fun register(subscriber: Any?) {
        registerEventBus(subscriber)
    }

    fun unregister(subscriber: Any?) {
        unregisterEventBus(subscriber)
    }

    fun post(event: Any?, tag: String) {
        EventBus.getDefault().post(event, tag)
    }
}
