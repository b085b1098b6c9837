package gamelogic

import app.card.rank.Suit
import app.cards.CardDeck
import app.game.GameConfig
import app.game2.Rules
import game.user.JassPlayer
import game.user.Spectator
import table.CardOnTable

/**
 * Table-level rules of play: who wins a trick, who gets the trump card, and when the FOUR_SEVENS
 * and SEVEN_TRUMP combinations may be offered.
 */
interface GameLogicProvider {

    /**
     * The card now winning the trick; throws when the table is empty.
     */
    fun findWinnerCard(cardsOnTable: List<CardOnTable>, trump: Suit?): CardOnTable

    /**
     * The player who receives the trump card, or null when no player qualifies.
     */
    fun findDealer(players: List<JassPlayer>, config: GameConfig): JassPlayer?

    // The name the hand distributor (dealer.HandDistributorImpl) calls it by.
    fun getFirstPlayer(players: List<JassPlayer>, config: GameConfig): JassPlayer? = findDealer(players, config)

    fun isFourSevensAllowed(players: List<JassPlayer>, spectators: List<Spectator>, rules: Rules): Boolean

    fun isSevenTrumpAllowed(
        sceneId: String,
        players: List<JassPlayer>,
        spectators: List<Spectator>,
        trumpSuit: Suit?,
        cardDeck: CardDeck?,
        rules: Rules,
    ): Boolean

    fun isSevenTrumpWinner(playerId: String, players: List<JassPlayer>, spectators: List<Spectator>): Boolean
}
