/*
 * A Player whose playerId is read from its GameUserInfo.
 */
package game.user

import game.player.GameUserInfo
import game.player.Player

data class Spectator(
  val userInfo: GameUserInfo,
) : Player {

  override val playerId: String get() = userInfo.playerId

}
