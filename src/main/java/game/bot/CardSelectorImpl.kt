/*
 * Chooses a bot's trade suit or next card in three steps. It builds a context from the player and
 * the table, asks the rule strategy for the allowed options, and picks one of them by an index
 * that DeckRules derives from the list size and the table's bot intelligence level. A suit choice
 * may come back null; a card choice fails with an error instead.
 */
package game.bot

import app.card.rank.Card
import app.card.rank.Suit
import app.cards.Bribe
import app.client.jass.JassTable
import app.game.Bidding
import app.rules.DeckRules
import cardgame.combinations.CombinationProvider
import dealer.HandDistributor
import game.user.JassPlayer
import rules2.RuleStrategy
import table.CardOnTable
import teams.TeamsLogicProvider

class CardSelectorImpl(
    private val teamsLogicProvider: TeamsLogicProvider,
    private val playerHappinessProvider: DeckRules,
    private val rulesMatchingProvider: RuleStrategy,
    private val combinationProvider: CombinationProvider,
    private val cardsInteractor: HandDistributor
) : BotCardSelector {

    override fun chooseCard(
        player: JassPlayer,
        table: JassTable,
    ): Suit? {
        val tableContext = createTableContext(player, table)

        val availableColors: List<Suit> = rulesMatchingProvider.getPlayerChoices(tableContext)

        // An empty or out-of-range pick yields null here, and that null is returned as the suit.
        return availableColors.pickByIntelligence(table.config.options.botIntelligenceLevel)
    }

    override fun chooseNextCard(
        player: JassPlayer,
        table: JassTable,
    ): Card {
        val context = createPlayerContext(player, table)

        val availableCards: List<Card> = rulesMatchingProvider.getPlayableCards(context)

        // Unlike chooseCard, an empty pick here raises IllegalStateException through error.
        return availableCards.pickByIntelligence(table.config.options.botIntelligenceLevel)
            ?: error("Can't find card for this player $player")
    }

    private fun createPlayerContext(
        userMakeAction: JassPlayer,
        gameManager: JassTable
    ): BotPlayerContext {
        // The round's trump must already be set; requireNotNull throws IllegalArgumentException
        // otherwise.
        return BotPlayerContext(
            teamsLogicProvider,
            combinationProvider,
            userMakeAction.playerId,
            getPlayableCards(gameManager.bribes, gameManager.cardDeckOrThrow.frezaCard),
            gameManager.cardsOnTable,
            gameManager.players,
            gameManager.config,
            requireNotNull(gameManager.gameInfo.round.trump),
            userMakeAction.cards
        )
    }

    private fun createTableContext(
        userMakeAction: JassPlayer,
        gameManager: JassTable
    ): BotTableContext {
        val options = userMakeAction.options

        // The hand is passed through addTrumpToCards together with the deck's trump card before
        // the rule strategy lists suit choices.
        val cards = cardsInteractor.addTrumpToCards(
            userMakeAction.cards,
            userMakeAction.options,
            gameManager.config,
            gameManager.cardDeckOrThrow.trumpCard
        )

        val gameProps = gameManager.config

        val trump = requireNotNull(gameManager.trumpSuit)

        return BotTableContext(
            options,
            gameProps,
            trump,
            cards
        )
    }

    // Cards already taken in bribes, plus the freza card when there is one.
    private fun getPlayableCards(bribes: List<Bribe>, frezaCard: Card?): List<Card> {
        // Two bribes of four cards plus a freza card give nine cards. The list is made mutable so
        // the freza card can be appended.
        return bribes
            .flatMap(Bribe::cards)
            .map(CardOnTable::card)
            .toMutableList()
            .apply {
                if (frezaCard != null)
                    add(frezaCard)
            }
    }

    // Picks the element at an index derived from the bot's intelligence level, or null if out of range.
    private fun <T> List<T>.pickByIntelligence(botIntelligenceLevel: Bidding): T? {
        val intelligence = playerHappinessProvider.clampBotCount(this.size, botIntelligenceLevel)
        // getOrNull turns an index outside 0 until size into null, which is how an empty list
        // yields no pick.
        return this.getOrNull(intelligence)
    }

}
