/*
 * Contract for event subscriptions: listen attaches a sink, requests are added or removed, and
 * onCancel ends everything.
 */
package app.flow.subscribe

import dto.EventSubscriptionRequestDto
import channel.ChannelHandler
import events.EventSink

interface Subscriptions {
    fun isActive(): Boolean

    fun onCancel()

    fun listen(eventSink: EventSink)

    fun unsubscribe(request: EventSubscriptionRequestDto)

    fun subscribe(request: EventSubscriptionRequestDto, subscribe: ChannelHandler)
}
