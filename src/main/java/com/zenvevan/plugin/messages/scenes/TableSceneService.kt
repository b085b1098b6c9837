/*
 * Turns a game table scene into responses for a client plugin. Each observe method takes one of
 * the scene's flows, maps every emission through a mapper into a view-model DTO, then wraps it as
 * a ResponseTypeDto through the decoder provider. serializeScene gives a one-off JSON snapshot of
 * the table info, and setAccepted passes straight through to the scene. No state is kept beyond
 * the three injected collaborators.
 */
package com.zenvevan.plugin.messages.scenes

import app.mapping2.mapRange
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
import app.mapping2.ResponseMapper
import app.mapping2.EventMapper
import app.mapping2.ItemMapper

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
        // Reads the current table info once without subscribing; the explicit type argument pins
        // the serializer to CardDeckViewModelDto.
        return json.encodeToString<CardDeckViewModelDto>(scene.getTableInfo().mapRange())
    }

    fun observeAskAboutCombinations(): Flow<ResponseTypeDto?> =
        scene.observeTrickState().map {
            // A null trick state is emitted as null rather than as a wrapped response, so
            // collectors must handle its absence; observeCombinationsExpectant does the same.
            it?.let {
                clientPluginDecoderProvider.toResponseType<CombinationsViewModelDto>(ResponseMapper.mapTags(it))
            }
        }

    fun observeCardDeck(): Flow<ResponseTypeDto> =
        scene.observeTableInfoChanges().map {
            clientPluginDecoderProvider.toResponseType<CardDeckViewModelDto>(ResponseMapper.mapRange(it))
        }

    fun observeCombinationsExpectant(): Flow<ResponseTypeDto?> =
        scene.observeExpectant().map {
            it?.let {
                clientPluginDecoderProvider.toResponseType<CombinationChoiceExpectantDto>(
                    ItemMapper.toDtoItem(it),
                )
            }
        }

    fun observeControlsMode(): Flow<ResponseTypeDto> =
        scene.observeControls().map {
            clientPluginDecoderProvider.toResponseType<TableControlsViewModelDto>(EventMapper.toDto(it))
        }

    fun observeLastBribeEnabled(): Flow<ResponseTypeDto> =
        scene.observeFlag().map { BooleanResponseTypeDto(it) }

    fun observePlayerHandById(playerId: String): Flow<ResponseTypeDto> =
        scene.observeTrick(playerId).map {
            clientPluginDecoderProvider.toResponseType<PlayerHandViewModelDto>(ResponseMapper.mapRun(it))
        }

    fun observePlayersCards(): Flow<ResponseTypeDto> =
        scene.observeTableEvents().map {
            clientPluginDecoderProvider.toResponseType<CardStateViewModelDto>(ResponseMapper.mapCardState(it))
        }

    fun observeTrump(): Flow<ResponseTypeDto> =
        scene.observeTableState().map {
            clientPluginDecoderProvider.toResponseType<TrumpViewModelDto>(ResponseMapper.mapSize(it))
        }
}
