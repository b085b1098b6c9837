package options

import app.game.GameConfig
import app.game2.Rules
import app.round.Round
import game.player.next
import game.player.previous
import game.user.JassPlayer
import game.user.findOnlyQualifiedPlayer

/**
 * Picks the players who open a round from their options: the dealer of the trade and the player who
 * puts the first card. The turn goes clockwise unless the rules deal counter-clockwise.
 */
class PlayerOptionsInteractor {

    /**
     * The dealer of [round]. The game creator deals the first round of a game; afterwards the
     * previous round's winner deals when the rules say so, else the player after the previous dealer.
     */
    fun findTrumpTradePlayer(players: List<JassPlayer>, round: Round, config: GameConfig): JassPlayer {
        val previousDealer = players.firstOrNull { it.options.isShuffleCards }
        if (round.roundNumber == 0 || previousDealer == null) return players.findOnlyQualifiedPlayer()
        val roundWinner = players.firstOrNull { it.options.isRoundWinner }
        if (config.rules.winnerShuffleCards && roundWinner != null) return roundWinner
        return players.after(previousDealer, config.rules)
    }

    /**
     * The player who puts the first card: the one who named the trump when the rules say so, else
     * the player after the dealer.
     */
    fun findTradePlayer(players: List<JassPlayer>, rules: Rules): JassPlayer {
        val suitChooser = players.firstOrNull { it.options.isChoseSuit }
        if (rules.playerWhoChooseSuitGoFirst && suitChooser != null) return suitChooser
        return players.after(players.first { it.options.isShuffleCards }, rules)
    }

    private fun List<JassPlayer>.after(player: JassPlayer, rules: Rules): JassPlayer =
        if (rules.dealerCounterClockwise) previous(player.playerId) else next(player.playerId)
}
