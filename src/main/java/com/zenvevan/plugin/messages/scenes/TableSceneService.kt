package com.zenvevan.plugin.messages.scenes

import app.mapping2.mapRange
import app.mapping2.mapRun
import app.mapping2.mapSize
import app.mapping2.mapState
import app.mapping2.mapTags
import app.mapping2.toDto
import app.mapping2.toDtoItem
import app.dto4.CardDeckViewModelDto
import app.dto4.CardStateViewModelDto
import app.dto4.CombinationChoiceExpectantDto
import app.dto4.CombinationsViewModelDto
import app.dto4.PlayerHandViewModelDto
import app.dto4.TableControlsViewModelDto
import app.dto4.TrumpViewModelDto
import app.json.ClientPluginDecoderProvider
import app.json.toResponseType
import app.scene.FullSceneContract
import dto.BooleanResponseTypeDto
import dto.ResponseTypeDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Wraps each FullSceneContract stream as a ResponseTypeDto flow by sending every emission through
 * one mapper and the decoder provider.
 */
@Suppress("unused")
class TableSceneService(
    private val json: Json,
    private val clientPluginDecoderProvider: ClientPluginDecoderProvider,
    private val scene: FullSceneContract,
) {
    fun setAccepted(isAccepted: Boolean) {
        scene.setAccepted(isAccepted)
    }

    fun serializeScene(): String {
        // Uses the same mapRange mapping as observeCardDeck but returns the current table info as
        // a JSON string, not a flow of ResponseTypeDto.
        return json.encodeToString<CardDeckViewModelDto>(scene.getTableInfo().mapRange())
    }

    fun observeAskAboutCombinations(): Flow<ResponseTypeDto?> =
        scene.observeTrickState().map {
            // A null trick state becomes a null item instead of being filtered out.
            it?.let {
                clientPluginDecoderProvider.toResponseType<CombinationsViewModelDto>(it.mapTags())
            }
        }

    fun observeCardDeck(): Flow<ResponseTypeDto> =
        scene.observeTableInfoChanges().map {
            clientPluginDecoderProvider.toResponseType<CardDeckViewModelDto>(it.mapRange())
        }

    fun observeCombinationsExpectant(): Flow<ResponseTypeDto?> =
        scene.observeExpectant().map {
            // A null expectant value also becomes a null item, so the flow type stays nullable.
            it?.let {
                clientPluginDecoderProvider.toResponseType<CombinationChoiceExpectantDto>(
                    it.toDtoItem(),
                )
            }
        }

    fun observeControlsMode(): Flow<ResponseTypeDto> =
        scene.observeControls().map {
            clientPluginDecoderProvider.toResponseType<TableControlsViewModelDto>(it.toDto())
        }

    fun observeLastBribeEnabled(): Flow<ResponseTypeDto> =
        scene.observeFlag().map { BooleanResponseTypeDto(it) }

    fun observePlayerHandById(playerId: String): Flow<ResponseTypeDto> =
        scene.observeTrick(playerId).map {
            clientPluginDecoderProvider.toResponseType<PlayerHandViewModelDto>(it.mapRun())
        }

    fun observePlayersCards(): Flow<ResponseTypeDto> =
        scene.observeTableEvents().map {
            clientPluginDecoderProvider.toResponseType<CardStateViewModelDto>(it.mapState())
        }

    fun observeTrump(): Flow<ResponseTypeDto> =
        scene.observeTableState().map {
            clientPluginDecoderProvider.toResponseType<TrumpViewModelDto>(it.mapSize())
        }
}
