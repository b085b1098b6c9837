package app.chat.scene

import app.mapping2.mapBlock
import app.mapping2.mapHeader
import app.mapping2.mapSpan
import app.card.toIdValue
import dto.ResponseTypeDto
import dto.StringResponseTypeDto
import app.dto4.CardOnTableViewModelDto
import app.dto4.CardsOnTableViewModelDto
import app.dto4.WinnerCombinationsExpectantViewModelDto
import app.json.ClientPluginDecoderProvider
import app.scene.CardPlayContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PointsSceneFlows(private val clientPluginDecoderProvider: ClientPluginDecoderProvider, private val scene: CardPlayContract) {
    /**
     * Every element is non-null here despite the nullable type; only the name is sent, wrapped as
     * a string response.
     */
    fun observeValidationError(): Flow<ResponseTypeDto?> = scene.observeValidationError().map { it.name }.map { StringResponseTypeDto(it) }
    /**
     * A null turn is forwarded as null rather than filtered out, so subscribers still get an
     * emission for it.
     */
    fun observeCardOnTheTableById(playerId: String): Flow<ResponseTypeDto?> = scene.observeCardOnTheTableById(playerId).map {
        it?.let {
            clientPluginDecoderProvider.encode(
                CardOnTableViewModelDto.serializer(), it.mapSpan()
            )
        }
    }
    fun observeCardsOnTheTable(): Flow<ResponseTypeDto> {
        return scene.observeCardsOnTheTable().map {
            clientPluginDecoderProvider.encode(CardsOnTableViewModelDto.serializer(), it.mapBlock())
        }
    }
    fun observeWinnerCombinationsExpectant(): Flow<ResponseTypeDto?> {
        return scene.observeWinnerCombinationsExpectant().map {
            it?.let {
                clientPluginDecoderProvider.encode(
                    WinnerCombinationsExpectantViewModelDto.serializer(), it.mapHeader()
                )
            }
        }
    }
    /**
     * The raw index is converted with toIdValue before reaching the scene.
     */
    fun onCardPut(index: Int) {
        val cardId = index.toIdValue()
        scene.onCardPut(cardId)
    }
    fun onClickDisabledCard(index: Int) {
        val cardId = index.toIdValue()
        scene.onClickDisabledCard(cardId)
    }
}
