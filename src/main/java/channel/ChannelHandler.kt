package channel

import dto.ResponseTypeDto
import kotlinx.coroutines.flow.Flow

/**
 * A stream the host can subscribe to: the channel's name and the handler that builds its flow from
 * the subscription's arguments.
 */
class ChannelHandler(
    val channelName: String,
    private val handler: (Any?) -> Flow<ResponseTypeDto?>,
    private val mode: SubscriptionMode = SubscriptionMode.EQUALS,
) {
    fun accepts(path: String): Boolean = when (mode) {
        SubscriptionMode.EQUALS -> path == channelName
        SubscriptionMode.START_WITH -> path.startsWith(channelName)
    }

    fun flowFactory(): (String?) -> Flow<ResponseTypeDto?> = handler
}
