/*
 * Starts the real engine container once through DefaultEngineInitializer and takes its
 * BotAnswerSource and CardValidator from it. Each test builds JassTable states by hand and checks
 * bot answers: cards put must be in the hand and pass the validator, and trump choices must follow
 * hand strength. One test drives the BotModule middleware with a turn timer through a small Store.
 * Another plays 40 shuffled deals card by card, moving each full trick to bribes and giving the
 * lead to the trick winner that GameLogicProvider finds.
 */
package game.bot

import G9.CardFromClientAction
import G9.SuitChoiceFromClientAction
import app.card.rank.Card
import app.card.rank.Card.CardName.*
import app.card.rank.Suit
import app.card.rank.Suit.*
import app.cards.Bribe
import app.cards.CardDeck
import app.client.jass.JassTable
import app.config.EngineBotConfig
import app.config2.ClientConfig
import app.config2.GameType
import app.game.Bidding
import app.game.GameConfig
import app.game.GameOptions
import app.game.PlayersMode.FOUR_PLAYERS
import app.game.PlayersMode.FOUR_PLAYERS_BY_TEAM
import app.player.RulesDto
import app.player.modules.BotModule
import app.redux.Action
import app.redux.Store
import dravaren.DefaultEngineInitializer
import fixtures.cards
import fixtures.gameConfig
import fixtures.player
import game.engine.EngineConfig
import game.flow2.CardValidator
import game.player.PlayerRound
import game.scene.SceneInfo
import game.state.GameState
import gamelogic.GameLogicProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import logging.Logger
import modules.engineLoggerModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import settings.FormSettings
import settings.FormSettings.CircleCount.FIRST_CIRCLE_PASSED
import table.CardOnTable
import timeouts.PlayerTurnTimerAction
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/** The bot engine as an engine's container joins it, checked against the program's own card check. */
class BotPlayersTest {
    /**
     * The container is built inside runBlocking at field initialization, so the bot source and
     * validator below can be read from it straight away.
     */
    private val di = runBlocking {
        DefaultEngineInitializer().initialize(
            EngineConfig("g", "p0", ClientConfig(GameType.SINGLE, Suit.entries)),
            DI.Module("host") { import(engineLoggerModule(Logger())) },
        )
    }
    /**
     * Every bot answer in this class comes from this one source, and cardOf casts its result for
     * card turns.
     */
    private val bots: BotAnswerSource = di.direct.instance()
    /**
     * The program's own card check is the referee: any bot card it rejects fails a test.
     */
    private val validator: CardValidator = di.direct.instance()

    /** Four seats p0..p3 holding [hands]; [played] lie on the table, put from p0 on. */
    private fun table(
        scene: String, hands: List<List<Card>>, trump: Suit?, trumpCard: Card, played: List<Card> = emptyList(),
        config: GameConfig = gameConfig(FOUR_PLAYERS_BY_TEAM, RulesDto(needToPutHigherTrump = true)),
        options: FormSettings = FormSettings(),
    ) = JassTable.createEmpty("t", "g", "1", config, hands.mapIndexed { i, h -> player("p$i", i, h, options) }, emptyList()).let {
        // The scene gets act PLAYER_TURN. Played cards are credited to p0, p1, ... in order, so
        // the seat to act next is the one at index played.size. The deck is empty apart from the
        // trump card, and the round trump is set (null during a trade).
        it.copy(
            sceneInfo = SceneInfo(scene, actId = "PLAYER_TURN"),
            cardsOnTable = played.mapIndexed { i, card -> CardOnTable("p$i", i, card) },
            cardDeck = CardDeck(emptyList(), trumpCard),
            gameInfo = it.gameInfo.copy(round = it.gameInfo.round.copy(trump = trump)),
        )
    }

    /**
     * The cast fails the test if the bot answers a card turn with any other action.
     */
    private fun cardOf(seat: String, table: JassTable) = (bots.getAnswer(seat, table, EngineBotConfig()) as CardFromClientAction).card

    @Test
    fun aTurnTimerMakesEachLiveBotPutACard() {
        // p0 led the spade king; p1 holds the spade seven and the heart nine and must follow
        // spades.
        val table = table("EARN_POINTS", listOf(emptyList(), cards(SPADE, SEVEN) + cards(HEART, NINE), cards(CLUB, ACE), emptyList()), HEART, Card.of(HEART, SEVEN), cards(SPADE, KING))
            .let { t -> t.copy(players = t.players.map { if (it.playerId == "p1") it.copy(state = PlayerRound(tag = "turn")) else it }) }
        // The store's dispatcher puts actions into a blocking queue, so the test can wait up to
        // ten seconds for the bot's answer.
        val answers = LinkedBlockingQueue<Action>()
        // A small Store whose state never changes, with no listeners; it only collects what gets
        // dispatched.
        val store = object : Store<GameState> {
            override val state = GameState(table)
            override val stateFlow = MutableStateFlow(state)
            override var dispatcher: (Action) -> Unit = { answers.add(it) }
            override fun addListener(listener: (Action) -> Unit) {}
        }
        // The timer names p2 and p1 with the tag "turn", but only p1's PlayerRound carries that
        // tag.
        val timer = PlayerTurnTimerAction(listOf("p2", "p1"), "turn")
        val passed = mutableListOf<Action>()
        // The middleware that accepts the timer is called directly, and its next step records
        // whatever it passes on.
        BotModule(di).middlewares.single { it.accepts(timer) }.intercept(store, { passed += it }, timer)
        // Only p1's turn is pending (it carries a turn tag): p1 alone answers, with the card of the led suit.
        val answer = answers.poll(10, TimeUnit.SECONDS) as CardFromClientAction
        // The timer itself is passed down the chain unchanged, besides the bot answer being
        // dispatched.
        assertEquals(listOf(timer), passed)
        assertEquals(listOf("p1", Card.of(SPADE, SEVEN), true), listOf(answer.playerId, answer.card, answer.fromBot))
    }

    @Test
    fun aBotFollowsTrumpsAndOverTrumpsAsTheCardCheckDemands() {
        // Trump is HEART and a higher trump must be put. Each case: the cards on the table, the hand of the seat to play.
        val cases = listOf(
            cards(SPADE, KING) to cards(SPADE, SEVEN) + cards(HEART, NINE) + cards(DIAMOND, ACE),
            cards(SPADE, KING) to cards(HEART, NINE) + cards(DIAMOND, ACE),
            // Once the trick is trumped, the led suit is still the one to follow.
            cards(SPADE, KING) + cards(HEART, SEVEN) to cards(SPADE, SEVEN) + cards(HEART, NINE) + cards(DIAMOND, ACE),
            cards(HEART, NINE, SEVEN) + cards(DIAMOND, SEVEN) to cards(HEART, JACK, TEN) + cards(CLUB, EIGHT),
            cards(HEART, EIGHT) + cards(SPADE, ACE, NINE) to cards(HEART, SEVEN, KING),
        )
        // Every case is run at every Bidding level, since the levels may choose cards differently.
        for ((played, hand) in cases) for (level in Bidding.entries) {
            val config = gameConfig(FOUR_PLAYERS_BY_TEAM, RulesDto(needToPutHigherTrump = true)).copy(options = GameOptions(botIntelligenceLevel = level))
            // The hand goes to the seat at index played.size, the next to play after the cards on
            // the table.
            val table = table("EARN_POINTS", List(4) { if (it == played.size) hand else emptyList() }, HEART, Card.of(HEART, ACE), played, config)
            val seat = table.players[played.size]
            val card = cardOf(seat.playerId, table)
            // The message carries level, hand, table and card, so a failure shows which case
            // broke.
            assertTrue("$level $hand after $played: $card", card in hand && validator.validate(card, seat, table) == null)
        }
    }

    @Test
    fun aBotTakesTheTrickWithTheTrumpJackItHoldsRatherThanPutItsTenUnderTheNine() {
        // Trump is HEART and p0 led its nine; p3, the last to put, holds the jack and the ten.
        val hand = cards(HEART, JACK, TEN) + cards(SPADE, JACK, TEN, DAME, SEVEN) + cards(DIAMOND, TEN, KING)
        // Only SUPER_HARD is tried here, and needToPutHigherTrump is left at its default.
        val config = gameConfig(FOUR_PLAYERS_BY_TEAM).copy(options = GameOptions(botIntelligenceLevel = Bidding.SUPER_HARD))
        // p0, p1 and p2 put the heart nine, eight and seven, so p3 puts the last card of the
        // trick.
        val table = table("EARN_POINTS", List(4) { if (it == 3) hand else emptyList() }, HEART, Card.of(HEART, ACE), cards(HEART, NINE, EIGHT, SEVEN), config)
        assertEquals(Card.of(HEART, JACK), cardOf("p3", table))
    }

    @Test
    fun botsPlayWholeDealsWithCardsTheCardCheckAllows() {
        val logic: GameLogicProvider = di.direct.instance()
        val deck = Suit.entries.flatMap { suit -> Card.CardName.entries.map { Card.of(suit, it) } }
        // Seeding Random with the deal number makes each of the 40 deals the same on every run.
        repeat(40) { deal ->
            val cards = deck.shuffled(Random(deal))
            // Across deals the trump cycles through the suits, the mode alternates, higher-trump
            // is on for deal % 4 below 2, and the bot level is picked by deal % 5.
            val trump = Suit.entries[deal % 4]
            val config = gameConfig(if (deal % 2 == 0) FOUR_PLAYERS_BY_TEAM else FOUR_PLAYERS, RulesDto(needToPutHigherTrump = deal % 4 < 2))
                .copy(options = GameOptions(botIntelligenceLevel = Bidding.entries[deal % 5]))
            // Four hands of eight from the shuffled deck; its last card stands as the trump card.
            var table = table("EARN_POINTS", cards.chunked(8), trump, cards.last(), config = config)
            var leader = 0
            repeat(32) {
                // The seat to play is the leader plus the number of cards already on the table,
                // wrapping at 4.
                val seat = table.players[(leader + table.cardsOnTable.size) % 4]
                val card = cardOf(seat.playerId, table)
                assertEquals("deal $deal: ${seat.cards} after ${table.cardsOnTable}: $card", null, validator.validate(card, seat, table))
                // The table is rebuilt after each card: the card leaves the seat's hand and joins
                // the table at the next position.
                table = table.copy(
                    players = table.players.map { if (it === seat) it.copy(cards = it.cards - card) else it },
                    cardsOnTable = table.cardsOnTable + CardOnTable(seat.playerId, table.cardsOnTable.size, card),
                )
                // After the fourth card the winner found for this trump leads next, and the trick
                // moves to the bribes.
                if (table.cardsOnTable.size == 4) {
                    val winner = logic.findWinnerCard(table.cardsOnTable, trump).playerId
                    leader = table.players.indexOfFirst { it.playerId == winner }
                    table = table.copy(bribes = table.bribes + Bribe(table.cardsOnTable), cardsOnTable = emptyList())
                }
            }
        }
    }

    @Test
    fun aBotTakesPassesOrNamesTheTrumpByItsHand() {
        // The diamond seven is the offered card, so DIAMOND is the suit that can be taken in the
        // first circle.
        val offered = Card.of(DIAMOND, SEVEN)
        fun choice(hand: List<Card>, options: FormSettings = FormSettings()): Suit? {
            // During the trade no trump is set yet, and p0 is asked for its choice.
            val table = table("TRADE", listOf(hand, emptyList(), emptyList(), emptyList()), null, offered, options = options)
            return (bots.getAnswer("p0", table, EngineBotConfig()) as SuitChoiceFromClientAction).suit
        }
        val weak = cards(SPADE, EIGHT, SEVEN) + cards(CLUB, EIGHT, SEVEN) + cards(HEART, EIGHT, DAME)
        // In the first circle the offered suit is taken with its jack and nine, and passed with a weak hand.
        assertEquals(DIAMOND, choice(cards(DIAMOND, JACK, NINE) + cards(SPADE, EIGHT) + cards(CLUB, SEVEN) + cards(HEART, EIGHT, DAME)))
        // The weak hand passes, answering with a null suit.
        assertEquals(null, choice(weak))
        // Once the first circle has passed, the offered suit is out: the strong suit is named.
        val passed = FormSettings(circleCount = FIRST_CIRCLE_PASSED)
        // With the first circle passed and the club jack, nine and ace in hand, CLUB is named.
        assertEquals(CLUB, choice(cards(CLUB, JACK, NINE, ACE) + cards(SPADE, SEVEN) + cards(HEART, EIGHT) + cards(DIAMOND, EIGHT), passed))
        // The shuffler then has to name a trump, even with a weak hand.
        val named = choice(weak, passed.copy(isShuffleCards = true))
        // As shuffler, the weak hand must still name some suit other than the offered DIAMOND.
        assertTrue("$named", named != null && named != DIAMOND)
    }
}
