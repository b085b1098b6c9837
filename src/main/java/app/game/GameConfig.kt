/*
 * Holds everything that defines one game: rules with their preset type, options, player and points
 * modes, timeout, privacy, an optional dealer strategy and league, and bot level. As a data class
 * it gets generated equals, hashCode and copy over these fields, while toString is written by hand
 * with a Config label.
 */
package app.game

import app.game2.Rules
import app.game2.RulesSetType
import app.timer.League
import dealer.DealerStrategy

data class GameConfig(
    val rules: Rules,
    val rulesSetType: RulesSetType,
    val options: GameOptions,
    val playersMode: PlayersMode,
    val pointsMode: PointsMode,
    val timeoutTimeMillis: Int,
    val isPrivate: Boolean,
    val dealerStrategy: DealerStrategy?,
    val league: League?,
    val mode: BotLevel
) {

    /**
     * With four players the hand is capped at 8 cards (dealerFinalCardsCount 10 gives 8, 6 gives
     * 6); any other player count uses dealerFinalCardsCount unchanged.
     */
    val playerHandSize: Int
        get() = if (playersMode.playersCount == 4) {
            if (rules.dealerFinalCardsCount <= 8) {
                rules.dealerFinalCardsCount
            } else {
                8
            }
        } else {
            rules.dealerFinalCardsCount
        }

    override fun toString(): String = "Config(" +
            "rules=$rules, " +
            "rulesSetType=$rulesSetType, " +
            "options=$options, " +
            "playersMode=$playersMode, " +
            "pointsMode=$pointsMode, " +
            "timeoutTimeMillis=$timeoutTimeMillis, " +
            "isPrivate=$isPrivate, " +
            "dealerStrategy=$dealerStrategy, " +
            "league=$league, " +
            "mode=$mode" +
            ")"

}
