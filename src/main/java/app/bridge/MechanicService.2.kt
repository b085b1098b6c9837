package app.bridge

import app.dto4.PlayersHandsMetadataViewModelDto
import app.dto4.RestartGameExpectantDto
import app.mapping2.Combinations
import app.mapping2.ItemMapper
import app.mapping2.OptionMapper
import app.mapping2.ResponseMapper
import decoding.ClientPluginDecoderProvider
import dto.BooleanResponseTypeDto
import dto.ResponseTypeDto
import dto.StringResponseTypeDto
import game.RestartGameState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import stats.events.ResultState
import viewmodel.PersistentTableState
import viewmodel.PlayersHandsMetadataViewModel

/**
 * Each observe method suspends until its source flow completes or the calling coroutine is
 * cancelled. It forwards every mapped item to the given collector.
 */
internal class MechanicService {
    private val clientPluginDecoderProvider = ClientPluginDecoderProvider()
    /**
     * This is the default Json configuration. Combinations.toDto and the persistent and statistics
     * encoders all use it, so changing it changes all of those payloads together.
     */
    private val json: Json = Json

    suspend fun observePersistentEvents(
        flowCollector: FlowCollector<String?>
    ) {
        // If the model instance or its second component is null, an empty flow is collected, so
        // this call returns at once without emitting. collectLatest cancels a pending emit when a
        // newer state arrives, so a slow collector may only see the latest state.
        PersistentEventFlow(
            PokerKotlinModel
                .instance?.second
                ?.getPersistentState() ?: emptyFlow(),
            this
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    suspend fun observePlayersHandsMetadata(
        flowCollector: FlowCollector<ResponseTypeDto?>
    ) {
        // This has the same null fallback and latest-only delivery as observePersistentEvents.
        HandsMetadataFlow(
            PokerKotlinModel
                .instance?.second
                ?.getPlayersHandsMetadata() ?: emptyFlow(),
            this
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    suspend fun observeStatisticsEvents(
        flowCollector: FlowCollector<StringResponseTypeDto?>
    ) {
        // Result states are encoded to JSON first, then wrapped as string responses.
        StatisticsFlow(
            StatisticsEventFlow(
                PokerKotlinModel
                    .instance?.second
                    ?.getResultState() ?: emptyFlow(),
                this
            )
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    suspend fun observeRestartGameExpectant(
        flowCollector: FlowCollector<ResponseTypeDto?>
    ) {
        // This has the same null fallback and latest-only delivery as observePersistentEvents.
        RestartGameFlow(
            PokerKotlinModel
                .instance?.second
                ?.getRestartGameState() ?: emptyFlow(),
            this
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    suspend fun observeScene(
        flowCollector: FlowCollector<StringResponseTypeDto?>
    ) {
        SceneFlow(
            PokerKotlinModel
                .instance?.second
                ?.getDisplayScene() ?: emptyFlow()
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    /**
     * Collecting this flow collects the upstream directly in the caller's coroutine, with no
     * buffering, and each new collect collects the upstream again.
     */
    class PersistentEventFlow (
        private val flow: Flow<PersistentTableState>,
        private val mechanicService: MechanicService
    ) : Flow<String> {
        override suspend fun collect(fl: FlowCollector<String>) {
            flow.collect(PersistentEventCollector(fl, mechanicService))
        }
    }

    class PersistentEventCollector (
        private val fl: FlowCollector<String>,
        private val mechanicService: MechanicService
    ) : FlowCollector<PersistentTableState> {
        override suspend fun emit(value: PersistentTableState) {
            fl.emit(
                with ( mechanicService.json ) {
                    // The same Json instance is handed to the mapper and is also the receiver for
                    // encodeToString, so mapping and encoding share one configuration.
                    Combinations.toDto(value, mechanicService.json).let {
                        encodeToString(it)
                    }
                }
            )
        }
    }

    class HandsMetadataFlow(
        private val flow: Flow<PlayersHandsMetadataViewModel>,
        private val mechanicService: MechanicService
    ) : Flow<ResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<ResponseTypeDto>) {
            flow.collect(HandsMetadataCollector(fl, mechanicService))
        }
    }

    class HandsMetadataCollector(
        private val fl: FlowCollector<ResponseTypeDto>,
        private val mechanicService: MechanicService
    ) : FlowCollector<PlayersHandsMetadataViewModel> {
        override suspend fun emit(value: PlayersHandsMetadataViewModel) {
            fl.emit(
                with ( mechanicService.clientPluginDecoderProvider ) {
                    ResponseMapper.mapSpanSet(value).let {
                        // This serializer comes from the default Json serializers module, not from
                        // the service's json field.
                        encode(Json.serializersModule.serializer<PlayersHandsMetadataViewModelDto>(), it)
                    }
                }
            )
        }
    }

    class RestartGameFlow(
        private val flow: Flow<RestartGameState?>,
        private val mechanicService: MechanicService
    ) : Flow<ResponseTypeDto?> {
        override suspend fun collect(fl: FlowCollector<ResponseTypeDto?>) {
            flow.collect(RestartGameCollector(fl, mechanicService))
        }
    }

    class RestartGameCollector(
        private val fl: FlowCollector<ResponseTypeDto?>,
        private val mechanicService: MechanicService
    ) : FlowCollector<RestartGameState?> {
        override suspend fun emit(value: RestartGameState?) {
            fl.emit(
                value?.let {
                    with (mechanicService.clientPluginDecoderProvider) {
                        ItemMapper.toDtoPair(value).run {
                            encode(Json.serializersModule.serializer<RestartGameExpectantDto>(), this)
                        }
                    }
                }
            )
        }
    }

    class SceneFlow(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<StringResponseTypeDto>) {
            flow.collect(SceneCollector(fl))
        }
    }

    class SceneCollector(
        private val fl: FlowCollector<StringResponseTypeDto>
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // The scene string is wrapped unchanged, and no mapping or encoding happens here.
            fl.emit(StringResponseTypeDto(value))
        }
    }

    suspend fun observeSettingsOpened(flowCollector: FlowCollector<BooleanResponseTypeDto?>) {
        // If the model instance is null, this returns at once without emitting, just like the
        // other observe methods.
        SettingsOpenedFlow(
            PokerKotlinModel
                .instance?.second
                ?.getSettingsOpened() ?: emptyFlow()
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    class SettingsOpenedFlow(
        private val flow: Flow<Boolean>
    ) : Flow<BooleanResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<BooleanResponseTypeDto>) {
            flow.collect(SettingsOpenedCollector(fl))
        }
    }

    class SettingsOpenedCollector(
        private val fl: FlowCollector<BooleanResponseTypeDto>
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            fl.emit(BooleanResponseTypeDto(value))
        }
    }

    suspend fun observeShowTutorial(fl: FlowCollector<BooleanResponseTypeDto?>) {
        // If the model instance is null, this returns at once without emitting, just like the
        // other observe methods.
        TutorialFlow(
            PokerKotlinModel
                .instance?.second
                ?.getTutorial() ?: emptyFlow()
        ).collectLatest {
            fl.emit(it)
        }
    }

    class TutorialFlow(
        private val flow: Flow<Boolean>
    ) : Flow<BooleanResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<BooleanResponseTypeDto>) {
            flow.collect(TutorialCollector(fl))
        }
    }

    class TutorialCollector(
        private val fl: FlowCollector<BooleanResponseTypeDto>
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            fl.emit(BooleanResponseTypeDto(value))
        }
    }

    class StatisticsEventFlow(
        private val flow: Flow<ResultState>,
        private val mechanicService: MechanicService
    ) : Flow<String> {
        override suspend fun collect(fl: FlowCollector<String>) {
            flow.collect(StatisticsEventCollector(fl, mechanicService))
        }
    }

    class StatisticsEventCollector(
        private val fl: FlowCollector<String>,
        private val mechanicService: MechanicService
    ) : FlowCollector<ResultState> {
        override suspend fun emit(value: ResultState) {
            with(mechanicService.json) {
                // Each result state produces exactly one JSON string, encoded with the service's
                // json.
                OptionMapper.mapOption(value).also { dto ->
                    fl.emit(encodeToString(dto))
                }
            }
        }
    }

    class StatisticsFlow(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<StringResponseTypeDto>) {
            flow.collect(StatisticsCollector(fl))
        }
    }

    class StatisticsCollector(
        private val fl: FlowCollector<StringResponseTypeDto>
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            fl.emit(StringResponseTypeDto(value))
        }
    }
}
