/*
 * Contract for building the chat and game messages used during play. Some methods attach a
 * player's GameUserInfo; others take only data such as a validation code, random data or an event
 * id.
 */
package game.messages

import app.card.rank.Card
import app.card.rank.Suit
import app.message.Message
import app.model.CombinationType
import app.model.WinnerCombinations
import app.message.RoundPoints
import app.player2.ContractState
import app.random2.RandomData
import app.round.Round
import app.validation.ValidationCode
import game.player.GameUserInfo
import game.user.JassPlayer
import settings.FormSettings

interface MessageFactory {
    fun createValidationMessage(validationCode: ValidationCode): Message
    /**
     * With selectedSuit null, the implementation shown only accepts the first or second passed
     * circle as roundNumber and throws for any other value.
     */
    fun createRoundMessage(
        roundNumber: FormSettings.CircleCount,
        selectedSuit: Suit?,
        userInfo: GameUserInfo
    ): Message

    fun createCombinationsMessage(
        combinations: List<CombinationType>,
        userInfo: GameUserInfo
    ): Message

    /**
     * For the implementation shown, players must contain every playerId named in
     * winnerCombinations.
     */
    fun createWinnersMessage(winnerCombinations: List<WinnerCombinations>, players: List<JassPlayer>): Message
    fun createTextMessage(message: String, userInfo: GameUserInfo): Message
    fun createRoundResultMessage(
        round: Round,
        points: List<RoundPoints>,
        roundContractState: ContractState,
        roundCommitted: List<String>,
        roundWinners: List<String>
    ): Message

    fun createTrumpMessage(userInfo: GameUserInfo, trumpCard: Card?): Message
    fun createUrlMessage(url: String, userInfo: GameUserInfo): Message
    fun createRandomMessage(randomData: RandomData): Message
    fun createEventMessage(eventId: String): Message
    fun createPhraseMessage(phrase: String, userInfo: GameUserInfo): Message
}
