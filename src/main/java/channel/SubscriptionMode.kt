package channel

/**
 * How a [ChannelHandler] matches a subscription path: the whole name, or a path that starts with it
 * (streams per id, such as observePlayerById, whose paths carry the id after the name).
 */
enum class SubscriptionMode {
    EQUALS,
    START_WITH,
}
