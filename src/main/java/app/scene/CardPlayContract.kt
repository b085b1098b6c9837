package app.scene

import G5.CardPayload
import app.card.rank.Card
import app.validation.ValidationCode
import kotlinx.coroutines.flow.Flow
import viewmodel.CardOnTableViewModel
import viewmodel.CardsOnTableViewModel
import viewmodel.WinnerCombinationsExpectantViewModel

/**
 * The earn-points scene: the cards on the table, the winner-combinations expectant, validation
 * errors of a put card, and the player's put or disabled-card clicks.
 */
interface CardPlayContract {
    fun observeValidationError(): Flow<ValidationCode>
    fun observeCardOnTheTableById(playerId: String): Flow<CardOnTableViewModel?>
    fun observeCardsOnTheTable(): Flow<CardsOnTableViewModel>
    fun observeWinnerCombinationsExpectant(): Flow<WinnerCombinationsExpectantViewModel?>
    fun onCardPut(card: Card, cardPayload: CardPayload? = null)
    fun onClickDisabledCard(card: Card)

    // The names the points scene flows (app.chat.scene.PointsSceneFlows) call.
    fun observeCardsPlayed(): Flow<ValidationCode> = observeValidationError()

    fun observePlayerTurn(playerId: String): Flow<CardOnTableViewModel?> = observeCardOnTheTableById(playerId)

    fun observeHand(): Flow<CardsOnTableViewModel> = observeCardsOnTheTable()

    fun observeTrick(): Flow<WinnerCombinationsExpectantViewModel?> = observeWinnerCombinationsExpectant()

    fun putCard(card: Card, cardPayload: CardPayload? = null) = onCardPut(card, cardPayload)

    fun discardCard(card: Card) = onClickDisabledCard(card)
}

/**
 * The name the earn-points scene (scene.table.EarnPointsSceneContractImpl) gives this contract.
 */
typealias EarnPointsSceneContract = CardPlayContract
