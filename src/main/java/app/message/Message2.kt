package app.message

import game.player.GameUserInfo

/**
 * A message sent by (or about) one player of the table.
 */
interface Message2 : Message {
    val userInfo: GameUserInfo

    /**
     * A shown chat message (text, phrase, sticker: the ones that stay for the room) counts against its sender's
     * voice limit; notices such as the dealer's do not.
     */
    val isConfirmed: Boolean
        get() = isShowing && lifecycle == Message.Lifecycle.ROOM

    val description: String
        get() = "${userInfo.name}: ${this::class.simpleName}"
}
