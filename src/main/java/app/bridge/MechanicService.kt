package app.bridge

import app.dto4.GameInfoDto
import app.dto4.GameLifecycleDto
import app.dto4.LastBribeViewModelDto
import app.mapper.toWire
import app.mapping2.DocumentMapper
import app.mapping2.ResponseMapper
import app.message.Message
import dto.ResponseTypeDto
import dto.StringResponseTypeDto
import events.GameHistoryEvent
import history.HistoryPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import messages.MessageDto
import plugin.ClientPluginDecoderProvider
import viewmodel.GameInfoViewModel
import viewmodel.GameLifecycleViewModel
import viewmodel.LastBribeViewModel

/**
 * Nested flows keep a reference to this service so they can reach its private encoder and Json
 * instance. A new collector is created on each collect, so no state is shared between collections.
 */
class MechanicService(
    private val clientPluginDecoderProvider: ClientPluginDecoderProvider,
    private val json: Json
) {

    /**
     * Maps each GameInfoViewModel, or null, to exactly one encoded response in the same order.
     */
    class GameInfoFlow(
        private val flow: Flow<GameInfoViewModel?>,
        private val mechanic: MechanicService
    ) : Flow<ResponseTypeDto?> {

        class GameInfoCollector(
            private val collector: FlowCollector<ResponseTypeDto?>,
            private val mechanic: MechanicService
        ) : FlowCollector<GameInfoViewModel?> {
            override suspend fun emit(value: GameInfoViewModel?) {
                // A null view model skips encoding and is forwarded as null rather than dropped,
                // so the downstream collector still receives one item for every upstream item.
                val response: ResponseTypeDto? = value?.let { state ->
                    mechanic.clientPluginDecoderProvider.encode(
                        GameInfoDto.serializer(),
                        ResponseMapper.mapEntry(state)
                    )
                }
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<ResponseTypeDto?>) {
            // This flow is cold. Every collect call starts a fresh upstream collection, and each
            // item is mapped on the collecting coroutine with no buffering. A slow downstream emit
            // therefore suspends the upstream.
            flow.collect(GameInfoCollector(collector, mechanic))
        }
    }

    class LastBribeFlow(
        private val flow: Flow<LastBribeViewModel?>,
        private val mechanic: MechanicService
    ) : Flow<ResponseTypeDto?> {

        class LastBribeCollector(
            private val collector: FlowCollector<ResponseTypeDto?>,
            private val mechanic: MechanicService
        ) : FlowCollector<LastBribeViewModel?> {
            override suspend fun emit(value: LastBribeViewModel?) {
                // LastBribe values follow the same null rule as GameInfo. A null is forwarded as
                // null and is never encoded.
                val response: ResponseTypeDto? = value?.let { state ->
                    mechanic.clientPluginDecoderProvider.encode(
                        LastBribeViewModelDto.serializer(), ResponseMapper.mapPair(state)
                    )
                }
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<ResponseTypeDto?>) {
            flow.collect(LastBribeCollector(collector, mechanic))
        }
    }
    /**
     * Wraps each string unchanged, one response per input, preserving order. The two flows below
     * work the same way.
     */
    class PersistentEventsFlow(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {

        class PersistentEventsCollector(
            private val collector: FlowCollector<StringResponseTypeDto>
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val response = StringResponseTypeDto(value)
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<StringResponseTypeDto>) {
            flow.collect(PersistentEventsCollector(collector))
        }
    }

    class ClientActionFlow2(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {

        class ClientActionCollector(
            private val collector: FlowCollector<StringResponseTypeDto>
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val response = StringResponseTypeDto(value)
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<StringResponseTypeDto>) {
            flow.collect(ClientActionCollector(collector))
        }
    }

    class GameHistoryFlow(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {

        class GameHistoryCollector(
            private val collector: FlowCollector<StringResponseTypeDto>
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val response = StringResponseTypeDto(value)
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<StringResponseTypeDto>) {
            flow.collect(GameHistoryCollector(collector))
        }
    }


    /**
     * Turns each history event into JSON text, which GameHistoryFlow can then wrap into responses.
     */
    class GameHistoryNotNullFlow(
        private val flow: Flow<GameHistoryEvent>,
        private val mechanic: MechanicService
    ) : Flow<String> {

        class GameHistoryNotNullCollector(
            private val collector: FlowCollector<String>,
            private val mechanic: MechanicService
        ) : FlowCollector<GameHistoryEvent> {
            override suspend fun emit(value: GameHistoryEvent) {
                val payload = DocumentMapper.toModelDocumentAny(value)
                // Errors thrown by the mapper or encoder are not caught here. They propagate out
                // of collect and end the flow for this collector.
                val text = mechanic.json.encodeToString(
                    HistoryPayload.serializer(),
                    payload
                )
                collector.emit(text)
            }
        }

        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(GameHistoryNotNullCollector(collector, mechanic))
        }
    }


    class LifecycleFlow(
        private val flow: Flow<GameLifecycleViewModel>,
        private val mechanic: MechanicService
    ) : Flow<ResponseTypeDto> {

        class LifecycleCollector(
            private val collector: FlowCollector<ResponseTypeDto>,
            private val mechanic: MechanicService
        ) : FlowCollector<GameLifecycleViewModel> {
            /**
             * The lifecycle stream is non-null, so every value is encoded and there is no null
             * branch.
             */
            override suspend fun emit(value: GameLifecycleViewModel) {
                val response = mechanic.clientPluginDecoderProvider.encode(
                    GameLifecycleDto.serializer(),
                    ResponseMapper.mapSegment(value)
                )
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<ResponseTypeDto>) {
            flow.collect(LifecycleCollector(collector, mechanic))
        }
    }

    class InfoMessageFlow(
        private val flow: Flow<Message?>,
        private val mechanic: MechanicService
    ) : Flow<ResponseTypeDto?> {

        class InfoMessageCollector(
            private val collector: FlowCollector<ResponseTypeDto?>,
            private val mechanic: MechanicService
        ) : FlowCollector<Message?> {
            override suspend fun emit(value: Message?) {
                // A null message is forwarded as null without calling toWire.
                val response: ResponseTypeDto? = value?.let { msg ->
                    mechanic.clientPluginDecoderProvider.encode(
                        MessageDto.serializer(),
                        msg.toWire()
                    )
                }
                collector.emit(response)
            }
        }
        override suspend fun collect(collector: FlowCollector<ResponseTypeDto?>) {
            flow.collect(InfoMessageCollector(collector, mechanic))
        }
    }

}
