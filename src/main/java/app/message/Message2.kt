package app.message

import game.player.GameUserInfo

/**
 * A message sent by (or about) one player of the table.
 */
interface Message2 : Message {
    val userInfo: GameUserInfo

    /** A message counts against its sender's voice limit once it is shown. */
    val isConfirmed: Boolean
        get() = isShowing

    val description: String
        get() = "${userInfo.name}: ${this::class.simpleName}"
}
