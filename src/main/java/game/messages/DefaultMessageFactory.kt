/*
 * Builds chat and game messages. Each message gets a fresh id from idsProvider and its creation
 * time from Clock.now() at the moment it is built. Most methods wrap one message constructor.
 * createRoundMessage picks a phrase code and goes through createPhraseMessage.
 * createWinnersMessage resolves each winner's user info from the player list before building its
 * view models.
 */
package game.messages

import app.card.rank.Card
import app.card.rank.Suit
import app.concurrency.IdGenerator
import app.message.ActionMessage
import app.message.EventMessage
import app.message.Message
import app.message.PreviousRoundPointsMessage
import app.message.RoundPoints
import app.message.WhoShuffleCardsMessage
import app.model.CombinationType
import app.model.WinnerCombinations
import app.player2.ContractState
import app.random2.RandomData
import app.round.Round
import app.validation.ValidationCode
import app.validation.ValidationMessage
import time.Clock
import game.player.GameUserInfo
import game.player.requirePlayerById
import game.user.JassPlayer
import settings.FormSettings
import app.message.combination.CombinationMessage
import app.message.combination.WinnerCombinationViewModel
import app.message.combination.WinnerCombinationsMessage
import app.message.chat.PhraseMessage
import app.message.chat.TextMessage
import app.message.chat.StickerMessage

/**
 * idsProvider is called once for each message created, so two messages never share a generate()
 * call.
 */
class DefaultMessageFactory(private val idsProvider: IdGenerator) : MessageFactory {
    override fun createValidationMessage(validationCode: ValidationCode): Message =
        ValidationMessage(validationCode, idsProvider.generate(), createdAt = Clock.now())

    override fun createRoundMessage(
        roundNumber: FormSettings.CircleCount,
        selectedSuit: Suit?,
        userInfo: GameUserInfo
    ): Message {
        // A selected suit takes priority over the round count: any non-null suit gives phrase
        // "1002". Without a suit, FIRST_CIRCLE_PASSED maps to "1000" and SECOND_CIRCLE_PASSED to
        // "1001". Any other CircleCount throws IllegalStateException, so callers must only pass
        // those two when no suit is selected.
        return if (selectedSuit != null) {
            createPhraseMessage("1002", userInfo)
        } else createPhraseMessage(
            when (roundNumber) {
                FormSettings.CircleCount.FIRST_CIRCLE_PASSED -> "1000"
                FormSettings.CircleCount.SECOND_CIRCLE_PASSED -> "1001"
                else -> throw IllegalStateException(
                    "Can't create message for this player, roundNumber: " + roundNumber
                            + ", selectedSuit: " + selectedSuit
                )
            }, userInfo
        )
    }

    override fun createCombinationsMessage(
        combinations: List<CombinationType>,
        userInfo: GameUserInfo
    ): Message = buildCombinationMessage(combinations, userInfo)

    override fun createTextMessage(message: String, userInfo: GameUserInfo): Message =
        TextMessage(message, idsProvider.generate(), userInfo, true, createdAt = Clock.now())

    override fun createRoundResultMessage(
        round: Round,
        points: List<RoundPoints>,
        roundContractState: ContractState,
        roundCommitted: List<String>,
        roundWinners: List<String>
    ): Message {
        // Only roundNumber is read from round; the points, contract state and the committed and
        // winner lists are passed through as given.
        return PreviousRoundPointsMessage(
            round.roundNumber, points, roundContractState, roundCommitted,
            roundWinners, idsProvider.generate(), createdAt = Clock.now()
        )
    }

    /**
     * trumpCard may be null and is passed through unchanged.
     */
    override fun createTrumpMessage(userInfo: GameUserInfo, trumpCard: Card?): Message =
        WhoShuffleCardsMessage(trumpCard, idsProvider.generate(), userInfo, true, createdAt = Clock.now())

    override fun createUrlMessage(url: String, userInfo: GameUserInfo): Message =
        StickerMessage(url, idsProvider.generate(), userInfo, true, createdAt = Clock.now())

    /**
     * Random, event and validation messages carry no GameUserInfo, unlike the messages built from
     * player input.
     */
    override fun createRandomMessage(randomData: RandomData): Message =
        ActionMessage(randomData, idsProvider.generate(), true, createdAt = Clock.now())

    override fun createEventMessage(eventId: String): Message =
        EventMessage(eventId, idsProvider.generate(), createdAt = Clock.now())

    override fun createPhraseMessage(phrase: String, userInfo: GameUserInfo): Message =
        PhraseMessage(phrase, idsProvider.generate(), userInfo, true, createdAt = Clock.now())

    /**
     * This helper backs createCombinationsMessage, and the combinations list is passed to
     * CombinationMessage unchanged.
     */
    private fun buildCombinationMessage(
        combinations: List<CombinationType>,
        userInfo: GameUserInfo
    ): Message {
        return CombinationMessage(
            combinations,
            idsProvider.generate(), userInfo, true, createdAt = Clock.now())
    }

    /**
     * The return type is narrowed to WinnerCombinationsMessage, so callers holding this class need no cast.
     */
    override fun createWinnersMessage(
        winnerCombinations: List<WinnerCombinations>,
        players: List<JassPlayer>
    ): WinnerCombinationsMessage {
        // Each WinnerCombinations entry becomes one view model, in the same order, carrying the
        // user info of the player that requirePlayerById finds in players. Every playerId must
        // therefore be present in players. An empty input yields a message with no entries.
        return WinnerCombinationsMessage(
            winnerCombinations.map {
                WinnerCombinationViewModel(players.requirePlayerById(it.playerId).userInfo, it.combinations, it.reason)
            },
            idsProvider.generate(), true, createdAt = Clock.now()
        )
    }
}
