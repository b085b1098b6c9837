package app.message

object MessageFilter {
    /**
     * True for the messages that belong to one player ([Message2]).
     */
    fun isUserMessage(message: Message): Boolean = message is Message2
}
