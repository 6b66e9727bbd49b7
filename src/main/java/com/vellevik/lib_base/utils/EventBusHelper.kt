/*
 * Wraps the default EventBus so that registering or unregistering the same subscriber twice is a
 * no-op.
 */
package com.vellevik.lib_base.utils

import org.greenrobot.eventbus.EventBus

/** The app's EventBus: subscribers register once, events go to EventBus.getDefault(). */
object EventBusHelper {
    @JvmStatic
    fun register(subscriber: Any) {
        // EventBus rejects a second registration of one subscriber, so this check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun post(event: Any) = EventBus.getDefault().post(event)
}
