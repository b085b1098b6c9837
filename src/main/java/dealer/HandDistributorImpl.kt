package dealer

import app.card.rank.Card
import app.card.rank.Suit
import app.card.rank.takeFirstN
import app.card.rank.takeLastN
import app.config.DealerConfig
import app.game.GameConfig
import settings.FormSettings
import game.player.requirePlayerById
import game.user.JassPlayer
import gamelogic.GameLogicProvider
import params.ParamsProvider
import teams.TeamsLogicProvider

/**
 * Дилер раздает карты игрокам
 */
class HandDistributorImpl(
    private val gameLogicProvider: GameLogicProvider,
    private val teamsLogicProvider: TeamsLogicProvider,
    private val paramsProvider: ParamsProvider,
    private val equalHandsDealerIntercator: EqualHandsDealer,
    private val dealerConfig: DealerConfig,
) : HandDistributor {

    /**
     * Добавляет козырь к картам игрока, если это разрешено правилами и опциями игрока
     */

    override fun addTrumpToCards(
        cards: List<Card>,
        options: FormSettings,
        config: GameConfig,
        trumpCard: Card,
    ): List<Card> {
        // Only 4-player games add the trump. Without trump-first rules it is always added; with
        // them, only if the player's options enable it.
        val trumpAddingEnabled =
            !config.rules.isTrumpFirst && config.playersMode.count == 4 ||
            config.rules.isTrumpFirst && options.isAddTrumpEnabled && config.playersMode.count == 4
        return if (trumpAddingEnabled) {
            cards + trumpCard
        } else {
            cards
        }
    }

    /**
     * Разделяет полученный набор карт (после покупки козыря) между игроками
     */
    override fun distributeCards(
        cards: List<Card>,
        trumpCard: Card,
        selectedTrump: Suit,
        players: List<JassPlayer>,
        config: GameConfig
    ): SecondRoundCards {
        // Получаем первого игрока
        val firstPlayer = gameLogicProvider.getFirstPlayer(players, config)

        // Первому игроку раздаем сразу козырь
        val additionalCards = mutableMapOf<String, List<Card>>()
        // The first player starts with the trump, so dealing counts it toward their hand size and
        // deals them one card fewer.
        if (firstPlayer?.playerId != null) {
            additionalCards[firstPlayer.playerId] = listOf(trumpCard)
        }

        val cardsToDistribute = cards.toMutableList()
        // Each hand is filled up to playerHandSize on top of the cards the player already holds:
        // with playerHandSize 9, a player holding 6 cards gets 3.
        val playersSizes = players.map { Pair(it.playerId, config.playerHandSize - it.count()) }
        val playersCards = dealCardsToPlayers(
            cardsInCycle = 1,
            cards = cardsToDistribute,
            players = playersSizes,
            playersCards = additionalCards
        )
        // Taken after dealing, so it is a left-over card, not one from a hand.
        val trumpLastCard = if (paramsProvider.isTrumpLastCard(config)) {
            cardsToDistribute.takeLastN(1).first()
        } else {
            null
        }
        // The first player's hand holds the bought trump and is marked NOT_SWAPPED.
        val playersWithHands = players.map {
            val cards = playersCards.getValue(it.playerId)
            PlayerHand(
                playerId = it.playerId,
                distributedCards = cards,
                possibleCards = cards,
                happinessState = getPlayerSwapState(
                    player = it,
                    allPlayers = players,
                    config = config,
                    nonSwapCardsForPlayers = listOfNotNull(firstPlayer?.playerId)
                )
            )
        }
        val distributedCards = equalHandsDealerIntercator.distributeEqualHands(playersWithHands, players, selectedTrump, config)
        return SecondRoundCards(
            playersCards = distributedCards,
            cardsLeft = cardsToDistribute,
            frezaCard = trumpLastCard,
            trumpCardForPlayerId = firstPlayer?.playerId
        )
    }

    /**
     * Размечает первый круг раздачи - раздает по очереди сдвоенные карты, пока у каждого на руках не будет
     * штатное количество карт
     */
    override fun distributeInitialHands(
        cards: List<Card>,
        players: List<JassPlayer>,
        config: GameConfig
    ): FirstRoundCards {
        val cardsToDistribute = cards.toMutableList()
        val playersSizes = players.map { Pair(it.playerId, config.rules.cardsPerPlayer) }
        // Cards go out two at a time; the trump is the last card left once every hand is full.
        val playersCards = dealCardsToPlayers(2, cardsToDistribute, playersSizes)
        val trumpCard = cardsToDistribute.takeLastN(1).first()
        // distributedCards is the dealt hand; possibleCards also carries the trump when addTrumpToCards
        // allows it.
        val playersWithHands = players.map {
            val cards = playersCards.getValue(it.playerId)
            PlayerHand(
                playerId = it.playerId,
                distributedCards = cards,
                possibleCards = addTrumpToCards(cards, players.requirePlayerById(it.playerId).options, config, trumpCard),
                happinessState = getPlayerSwapState(
                    player = it,
                    allPlayers = players,
                    config = config,
                )
            )
        }
        val distributedCards = equalHandsDealerIntercator.distributeEqualHands(playersWithHands, players, trumpCard.suit, config)
        return FirstRoundCards(
            playersCards = distributedCards,
            cardsLeft = cardsToDistribute,
            trumpCard = trumpCard
        )
    }

    /**
     * Раздает карты из заданного списка каждому игроку по очереди, пока у каждого не будет нужное количество карт
     * @param cardsInCycle количество карт, которое надо раздавать каждому игроку за один раз
     */
    private fun dealCardsToPlayers(
        cardsInCycle: Int,
        cards: MutableList<Card>,
        players: List<Pair<String, Int>>,
        playersCards: MutableMap<String, List<Card>> = mutableMapOf()
    ): Map<String, List<Card>> {
        // The largest hand sets the number of rounds. Each round gives a player at most
        // cardsInCycle and never more than their own size. With sizes 9 and 8 and one card per
        // cycle, the 8-card player gets nothing in round 9.
        val maxCards = players.maxOf { it.second }
        repeat(maxCards / cardsInCycle) {
            players.forEach {
                val (playerId, playerCardsCount) = it
                // Cards already in playersCards, such as a pre-dealt trump, count toward the
                // player's size.
                val existingCards = playersCards[playerId].orEmpty()
                playersCards[playerId] = existingCards + cards.takeFirstN((playerCardsCount - existingCards.size).coerceAtMost(cardsInCycle))
            }
        }
        return playersCards
    }

    private fun getPlayerSwapState(
        player: JassPlayer,
        allPlayers: List<JassPlayer>,
        config: GameConfig,
        nonSwapCardsForPlayers: List<String> = emptyList(),
    ): PlayerHand.HappinessState {
        // Checks run in priority order, so a listed player stays NOT_SWAPPED even when bots are
        // happy or the player is turn-ready.
        if (player.playerId in nonSwapCardsForPlayers) {
            return PlayerHand.HappinessState.NOT_SWAPPED
        } else if (dealerConfig.isBotsAreHappy) {
            return PlayerHand.HappinessState.NOT_IGNORED
        } else if (player.isTurnReady()) {
            return PlayerHand.HappinessState.NOT_IGNORED
        } else if (!config.playersMode.isSwapAllowed) {
            return PlayerHand.HappinessState.CAN_BE_NOT_HAPPY
        }
        // Team happiness is consulted only in team mode: a team is happy when the partner is a
        // connected person, whose side the dealer does not weaken.
        val partner = teamsLogicProvider.getPartner(player.playerId, allPlayers)
        return if (partner.isTurnReady()) {
            PlayerHand.HappinessState.NOT_IGNORED
        } else {
            PlayerHand.HappinessState.CAN_BE_NOT_HAPPY
        }
    }
}
