package game.bot

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import app.game2.Rules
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
    @get:JvmName("combinationProviderValue")
    val combinationProvider: CombinationProvider,
    val currentPlayerId: String,
    val releasedCards: List<Card>,
    @get:JvmName("cardsOnTableValue")
    val cardsOnTable: List<CardOnTable>,
    val players: List<JassPlayer>,
    val config: GameConfig,
    val trump: Suit,
    @get:JvmName("playerCardsValue")
    val playerCards: List<Card>,
) {

    @get:JvmName("playerValue")
    val player: JassPlayer get() = players.requirePlayerById(currentPlayerId)

    val isTeamGame: Boolean get() = config.playersMode.isTeamMode

    /**
     * The partner in a team game; null otherwise.
     */
    @get:JvmName("partnerValue")
    val partner: JassPlayer?
        get() = if (isTeamGame) teamsLogicProvider.getPartner(currentPlayerId, players) else null

    /**
     * The card the partner has put on the table in this trick, if any.
     */
    @get:JvmName("partnerCardValue")
    val partnerCard: Card?
        get() = partner?.let { partner -> cardsOnTable.firstOrNull { it.playerId == partner.playerId }?.card }

    /**
     * The first card put on the table in this trick; null when the bot leads.
     */
    val cardOnTable: CardOnTable? get() = cardsOnTable.firstByPosition()

    /**
     * The suit led in this trick.
     */
    @get:JvmName("suitValue")
    val suit: Suit get() = (cardOnTable ?: throw BotException("No card on the table")).card.suit

    /**
     * The bot puts the last card of the trick.
     */
    val isLastStep: Boolean get() = cardsOnTable.size == players.size - 1

    // The names the rule selector (rules2.RuleSelector), CardPlayCheck and OtherPlayersRule read.
    val partnerPlayer: JassPlayer? get() = partner

    /**
     * The card led in this trick: its suit is the suit to follow, as the program's card check
     * (game.flow2.DefaultCardValidator) takes it. Null when the bot leads.
     */
    val leadCardOnTable: CardOnTable? get() = cardOnTable

    @get:JvmName("trumpSuitValue")
    val trumpSuit: Suit get() = trump

    val handCards: List<Card> get() = playerCards

    val realisedCards: List<Card> get() = releasedCards

    // The getter forms the rule builders (app.tute.MoveGenerator) call.
    fun getTrumpSuit(): Suit = trump
    fun getSuit(): Suit = suit
    fun getPlayerCards(): List<Card> = playerCards
    fun getCardsOnTable(): List<CardOnTable> = cardsOnTable
    fun getPartner(): JassPlayer? = partner
    fun getPartnerCard(): Card? = partnerCard
    fun getPlayer(): JassPlayer = player
    fun getCombinationProvider(): CombinationProvider = combinationProvider
    fun getGame(): GameConfig = config
}

/**
 * The getter form of [GameConfig.rules] that the bot's rule builders call.
 */
fun GameConfig.getRules(): Rules = rules
