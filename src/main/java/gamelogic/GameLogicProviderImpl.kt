package gamelogic

import app.card.compare.CardComparator
import app.card.rank.Suit
import app.cards.CardDeck
import app.game.GameConfig
import app.game2.Rules
import errors.BotException
import game.user.JassPlayer
import game.user.Spectator
import table.CardOnTable
import table.CardOnTable.Companion.firstByPosition

class GameLogicProviderImpl : GameLogicProvider {

    /**
     * The strongest card against the trump and the suit of the first card put on the table.
     */
    override fun findWinnerCard(cardsOnTable: List<CardOnTable>, trump: Suit?): CardOnTable {
        val firstCard = cardsOnTable.firstByPosition() ?: throw BotException("No cards on the table")
        val comparator = CardComparator(trump, firstCard.card.suit)
        return cardsOnTable.sortedWith { a, b -> comparator.compare(a.card, b.card) }.first()
    }

    /**
     * The shuffler when the rules give the trump card to the player who shuffles, else the player who
     * named the trump.
     */
    override fun findDealer(players: List<JassPlayer>, config: GameConfig): JassPlayer? =
        if (config.rules.trumpCardGoToPlayerWhoShuffleCards) {
            players.firstOrNull { it.options.isShuffleCards }
        } else {
            players.firstOrNull { it.options.isChoseSuit }
        }

    /**
     * A redeal for four sevens needs the rules' consent and every player seated (none turned spectator) and live.
     */
    override fun isFourSevensAllowed(players: List<JassPlayer>, spectators: List<Spectator>, rules: Rules): Boolean =
        rules.enableFourSevensCombination && players.isNotEmpty() &&
                players.filter { it.state.isConnected }.size == players.size &&
                players.none { player -> spectators.any { it.playerId == player.playerId } }

    /**
     * The trump seven can be shown once a trump is set, if the rules allow it in this scene (the trade, or after
     * the distribution), and only while the trump card it is exchanged for still lies in the deck, in no hand.
     */
    override fun isSevenTrumpAllowed(
        sceneId: String,
        players: List<JassPlayer>,
        spectators: List<Spectator>,
        trumpSuit: Suit?,
        cardDeck: CardDeck?,
        rules: Rules,
    ): Boolean =
        trumpSuit != null &&
                (if (sceneId == "TRADE") rules.enableTrumpSevenCombination else rules.enableTrumpSevenCombinationAfterDistribution) &&
                cardDeck != null && players.none { cardDeck.trumpCard in it.cards } &&
                players.filter { it.state.isConnected }.size == players.size

    /**
     * Only a live player seated at the table (not a spectator) can win with the trump seven.
     */
    override fun isSevenTrumpWinner(playerId: String, players: List<JassPlayer>, spectators: List<Spectator>): Boolean =
        spectators.none { it.playerId == playerId } &&
                players.filter { it.state.isConnected }.any { it.playerId == playerId }
}
