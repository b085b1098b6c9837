package app.message

import game.player.GameUserInfo

/**
 * A message sent by (or about) one player of the table.
 */
interface Message2 : Message {
    val userInfo: GameUserInfo

    val description: String
        get() = "${userInfo.name}: ${this::class.simpleName}"
}
