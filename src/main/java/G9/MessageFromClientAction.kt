/*
 * Client action with a message, phrase tag and sticker URL, each nullable and not tied to a
 * PlayerAction tag.
 */
package G9

data class MessageFromClientAction(
    override val playerId: String,
    override val fromBot: Boolean,
    val message: String?,
    val phraseTag: String?,
    val stickerUrl: String?,
) : ClientAction()
