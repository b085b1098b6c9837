/*
 * Bridges a CardPlayContract to a response-based interface. Each observe method maps one scene
 * flow to ResponseTypeDto values, encoding mapped DTOs with the decoder provider's encode. The two
 * on-methods turn an integer index into a card id and pass it to the scene.
 */
package app.chat.scene

import app.card.toIdValue
import dto.ResponseTypeDto
import dto.StringResponseTypeDto
import app.dto4.CardOnTableDto
import app.dto4.CardsOnTableDto
import app.dto4.WinnerCombinationsExpectantViewModelDto
import app.json.ClientPluginDecoderProvider
import app.scene.CardPlayContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.mapping2.ResponseMapper

class PointsSceneFlows(private val clientPluginDecoderProvider: ClientPluginDecoderProvider, private val scene: CardPlayContract) {
    /**
     * Emits the name of each value from observeCardsPlayed, wrapped as a string response without
     * going through the encoder.
     */
    fun observeValidationError(): Flow<ResponseTypeDto?> = scene.observeCardsPlayed().map { it.name }.map { StringResponseTypeDto(it) }
    fun observeCardOnTheTableById(playerId: String): Flow<ResponseTypeDto?> = scene.observePlayerTurn(playerId).map {
        // A null emission from observePlayerTurn stays null instead of being encoded.
        it?.let {
            clientPluginDecoderProvider.encode(
                CardOnTableDto.serializer(), ResponseMapper.mapSpan(it)
            )
        }
    }
    fun observeCardsOnTheTable(): Flow<ResponseTypeDto> {
        return scene.observeHand().map {
            clientPluginDecoderProvider.encode(CardsOnTableDto.serializer(), ResponseMapper.mapBlock(it))
        }
    }
    fun observeWinnerCombinationsExpectant(): Flow<ResponseTypeDto?> {
        return scene.observeTrick().map {
            // Null trick values pass through as null, so subscribers must handle a null response.
            it?.let {
                clientPluginDecoderProvider.encode(
                    WinnerCombinationsExpectantViewModelDto.serializer(), ResponseMapper.mapHeader(it)
                )
            }
        }
    }
    fun onCardPut(index: Int) {
        // The index is converted with toIdValue before use; the scene never sees the raw integer.
        val cardId = index.toIdValue()
        scene.putCard(cardId)
    }
    fun onClickDisabledCard(index: Int) {
        val cardId = index.toIdValue()
        // A disabled card is discarded rather than put.
        scene.discardCard(cardId)
    }
}
