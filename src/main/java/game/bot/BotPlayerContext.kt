package game.bot

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import cardgame.combinations.CombinationProvider
import errors.BotException
import game.player.requirePlayerById
import game.user.JassPlayer
import table.CardOnTable
import table.CardOnTable.Companion.firstByPosition
import teams.TeamsLogicProvider

/**
 * What a bot knows when it plays a card: its hand, the cards already released (taken in bribes,
 * plus the freza card), the cards on the table, the players, the game config and the trump.
 */
class BotPlayerContext(
    val teamsLogicProvider: TeamsLogicProvider,
    val combinationProvider: CombinationProvider,
    val currentPlayerId: String,
    val releasedCards: List<Card>,
    val cardsOnTable: List<CardOnTable>,
    val players: List<JassPlayer>,
    val config: GameConfig,
    val trump: Suit,
    val playerCards: List<Card>,
) {

    val player: JassPlayer get() = players.requirePlayerById(currentPlayerId)

    val isTeamGame: Boolean get() = config.playersMode.isTeamMode

    /**
     * The partner in a team game; null otherwise.
     */
    val partner: JassPlayer?
        get() = if (isTeamGame) teamsLogicProvider.getPartner(currentPlayerId, players) else null

    /**
     * The card the partner has put on the table in this trick, if any.
     */
    val partnerCard: Card?
        get() = partner?.let { partner -> cardsOnTable.firstOrNull { it.playerId == partner.playerId }?.card }

    /**
     * The first card put on the table in this trick; null when the bot leads.
     */
    val cardOnTable: CardOnTable? get() = cardsOnTable.firstByPosition()

    /**
     * The suit led in this trick.
     */
    val suit: Suit get() = (cardOnTable ?: throw BotException("No card on the table")).card.suit

    /**
     * The bot puts the last card of the trick.
     */
    val isLastStep: Boolean get() = cardsOnTable.size == players.size - 1
}
