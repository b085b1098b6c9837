/*
 * Holds one snapshot of the table's game info. Trump, round points and the users who chose the
 * suit or shuffled may each be null.
 */
package viewmodel

import app.card.rank.Suit
import app.game.PlayersMode
import app.game.PointsMode
import app.game2.RulesSetType
import app.message.RoundPoints
import game.player.GameUserInfo

data class GameInfoViewModel(
    val trump: Suit?,
    val pointsMode: PointsMode,
    val playersMode: PlayersMode,
    val points: List<RoundPoints>?,
    val whoChoseSuitUserInfo: GameUserInfo?,
    val whoShuffleCardsUserInfo: GameUserInfo?,
    val rulesSetType: RulesSetType
)
