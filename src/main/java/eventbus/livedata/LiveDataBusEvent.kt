/*
 * Forwards each post, observe and remove call of a typed, named event to the shared LiveDataBus
 * instance. Every method looks up the bus channel again through event() with the same eventName,
 * dataClazz and autoClear values, so this class keeps no channel reference or state of its own.
 * Observers and lifecycle owners go to the bus unchanged, and any delay, ordering or sticky
 * behavior comes from the bus channel.
 */
package eventbus.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import eventbus.core.LiveDataBus
import eventbus.facade.BaseEvent2

/**
 * The nullable flag is only handed to BaseEvent2, and none of the overrides here read it.
 */
internal class LiveDataBusEvent<T>(
        eventName: String,
        dataClazz: Class<T>,
        nullable: Boolean,
        autoClear: Boolean)
    : BaseEvent2<T>(eventName, dataClazz, nullable, autoClear) {

    override fun doPost(value: T?) {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).post(value)
    }

    override fun doPostDelay(value: T?, delay: Long) {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).postDelay(value, delay)
    }

    /**
     * This works like the two-argument delayed post, except that it also passes the producer owner
     * to the bus.
     */
    override fun doPostDelay(value: T?, delay: Long, producer: LifecycleOwner) {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).postDelay(value, delay, producer)
    }

    override fun doPostOrderly(value: T?) {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).postOrderly(value)
    }

    override fun observe(consumer: LifecycleOwner, observer: Observer<T?>) {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).observe(consumer, observer)
    }

    override fun observeSticky(consumer: LifecycleOwner, observer: Observer<T?>) {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).observeSticky(consumer, observer)
    }

    override fun observeForever(observer: Observer<T?>) {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).observeForever(observer)
    }

    override fun observeStickyForever(observer: Observer<T?>) {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).observeStickyForever(observer)
    }

    override fun removeObserver(observer: Observer<T?>) {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).removeObserver(observer)
    }

    override fun removeEvent() {
        LiveDataBus.instance.event(eventName(), dataClazz(), autoClear()).removeEvent()
    }
}
