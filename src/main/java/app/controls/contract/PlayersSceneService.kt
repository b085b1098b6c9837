/*
 * Adapts the players scene contract into JSON for clients: a one-shot JSON string of all players,
 * plus cold flows of ResponseTypeDto for single players, hands and the player list. Each observe
 * method wraps a contract flow in a small Flow class; its collect builds a paired FlowCollector
 * around the downstream collector and collects the upstream into it. Each collector maps a view
 * model to a DTO with ResponseMapper, encodes it through clientPluginDecoderProvider and emits the
 * result. Nothing reaches the contract's flows until the returned flow is collected.
 */
package app.controls.contract

import app.dto4.PlayerViewModelDto
import app.scene.PlayersSceneContract
import app.json.ClientPluginDecoderProvider
import dto.ResponseTypeDto
import dto.StringResponseTypeDto
import game.player.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import viewmodel.PlayerMessageViewModel
import viewmodel.PlayerStateViewModel
import viewmodel.PlayerViewModel
import app.mapping2.ResponseMapper
import app.dto4.PlayerMessageDto
import app.dto4.PlayerStateDto

/**
 * The nested collectors receive this service so they can reach the private
 * clientPluginDecoderProvider; only encodePlayers uses json.
 */
class PlayersSceneService(
    private val `json`: Json,
    private val `clientPluginDecoderProvider`: ClientPluginDecoderProvider,
    private val `contract`: PlayersSceneContract
) {
    /**
     * Reads contract.getPlayers() once per call, so the result is a snapshot. Items keep their
     * iteration order, and no players yields an empty JSON array.
     */
    public fun `encodePlayers`(): String {
        val `json`: Json = this.`json`
        val `players`: Iterable<PlayerViewModel> = `contract`.`getPlayers`()
        // Filled in contract order and never reordered, so element i of the output array is the
        // i-th player the contract yielded.
        val `v`: MutableList<PlayerViewModelDto> = ArrayList()
        for (`item` in `players`) {
            val `pair`: PlayerViewModelDto = `ResponseMapper`.`mapParagraph`(`item`)
            `v`.add(`pair`)
        }
        val `list`: List<PlayerViewModelDto> = `v`
        // serializers module lookup, as done by the reified encoding helper
        `json`.`serializersModule`
        // Two players yield one JSON array of two objects; this returns a plain String, not a
        // ResponseTypeDto like the observe methods.
        return `json`.`encodeToString`(ListSerializer(`PlayerViewModelDto`.`serializer`()), `list`)
    }

    /**
     * Calling this does not subscribe. Each collect of the returned flow starts one new collection
     * of the contract flow for this id, and encodes player updates one at a time in upstream
     * order.
     */
    public fun `observePlayerById`(`playerId`: String): Flow<ResponseTypeDto> {
        val `s`: Flow<PlayerViewModel> = `contract`.`observePlayer`(`playerId`)
        return PlayerByIdFlow(`s`, this)
    }

    /**
     * There are two wrapping stages: each ConnectionState becomes its enum constant name, and that
     * string becomes a StringResponseTypeDto. Renaming an enum constant therefore changes the
     * value clients receive.
     */
    public fun `observePlayerConnectionStateById`(`playerId`: String): Flow<ResponseTypeDto> {
        val `connectionStates`: Flow<ConnectionState> = `contract`.`observePlayerStats`(`playerId`)
        val `x`: Flow<String> = PlayerNameFlow(`connectionStates`)
        return PlayerConnectionFlow(`x`)
    }

    /**
     * Only this stream is nullable end to end, because the contract flow may emit null and each
     * null is passed through.
     */
    public fun `observePlayerMessageById`(`playerId`: String): Flow<ResponseTypeDto?> {
        val `s`: Flow<PlayerMessageViewModel?> = `contract`.`observePlayerTrick`(`playerId`)
        return PlayerMessageFlow(`s`, this)
    }

    /**
     * Each PlayerStateViewModel emission becomes one encoded PlayerStateDto response.
     */
    public fun `observePlayerTurnById`(`playerId`: String): Flow<ResponseTypeDto> {
        val `s`: Flow<PlayerStateViewModel> = `contract`.`observePlayerCards`(`playerId`)
        return PlayerTurnFlow(`s`, this)
    }

    /**
     * Each upstream list becomes a single response holding an encoded list. An empty list still
     * emits one response, for an empty list.
     */
    public fun `observePlayerTurns`(): Flow<ResponseTypeDto> {
        val `s`: Flow<List<PlayerStateViewModel>> = `contract`.`observeHands`()
        return PlayerTurnsFlow(`s`, this)
    }

    /**
     * Each list is mapped and encoded as a whole, so clients always get the full player list and
     * never a partial change.
     */
    public fun `observePlayers`(): Flow<ResponseTypeDto> {
        val `s`: Flow<List<PlayerViewModel>> = `contract`.`observePlayers`()
        return PlayersFlow(`s`, this)
    }

    private class PlayerByIdCollector(
        private val `collector`: FlowCollector<ResponseTypeDto>,
        private val `playersSceneService`: PlayersSceneService
    ) : FlowCollector<PlayerViewModel> {
        /**
         * Runs in the collecting coroutine. If mapping or encoding throws, the exception leaves
         * emit and ends the upstream collection.
         */
        public override suspend fun `emit`(`value`: PlayerViewModel) {
            val `v`: PlayerViewModelDto = `ResponseMapper`.`mapParagraph`(`value`)
            val `pair`: PlayerViewModelDto = `v`
            `Json`.`Default`.`serializersModule`
            val `t`: ResponseTypeDto = `playersSceneService`.`clientPluginDecoderProvider`.`encode`(`PlayerViewModelDto`.`serializer`(), `pair`)
            `collector`.`emit`(`t`)
        }
    }

    /**
     * A new PlayerByIdCollector is made on every collect, so concurrent collectors of the same
     * flow share no mutable state.
     */
    private class PlayerByIdFlow(
        private val `flow`: Flow<PlayerViewModel>,
        private val `playersSceneService`: PlayersSceneService
    ) : Flow<ResponseTypeDto> {
        public override suspend fun `collect`(`collector`: FlowCollector<ResponseTypeDto>) {
            val `upstream`: Flow<PlayerViewModel> = `flow`
            val `mappingCollector`: FlowCollector<PlayerViewModel> = PlayerByIdCollector(`collector`, `playersSceneService`)
            `upstream`.`collect`(`mappingCollector`)
        }
    }

    private class PlayerConnectionCollector(
        private val `collector`: FlowCollector<ResponseTypeDto>
    ) : FlowCollector<String> {
        /**
         * Each value is wrapped without mapping or encoding, so one upstream string yields exactly
         * one response.
         */
        public override suspend fun `emit`(`value`: String) {
            val `pair`: StringResponseTypeDto = StringResponseTypeDto(`value`)
            `collector`.`emit`(`pair`)
        }
    }

    /**
     * Used only on top of PlayerNameFlow, so the strings it sees are ConnectionState names.
     */
    private class PlayerConnectionFlow(
        private val `flow`: Flow<String>
    ) : Flow<ResponseTypeDto> {
        public override suspend fun `collect`(`collector`: FlowCollector<ResponseTypeDto>) {
            val `upstream`: Flow<String> = `flow`
            val `mappingCollector`: FlowCollector<String> = PlayerConnectionCollector(`collector`)
            `upstream`.`collect`(`mappingCollector`)
        }
    }

    private class PlayerMessageCollector(
        private val `collector`: FlowCollector<ResponseTypeDto?>,
        private val `playersSceneService`: PlayersSceneService
    ) : FlowCollector<PlayerMessageViewModel?> {
        /**
         * A null value skips both mapping and encoding and is emitted as null rather than dropped.
         * Every upstream emission still yields exactly one downstream emission.
         */
        public override suspend fun `emit`(`value`: PlayerMessageViewModel?) {
            val `t`: ResponseTypeDto? = if ((`value` != null)) {
                val `dto`: PlayerMessageDto = `ResponseMapper`.`mapNote`(`value`)
                `Json`.`Default`.`serializersModule`
                `playersSceneService`.`clientPluginDecoderProvider`.`encode`(`PlayerMessageDto`.`serializer`(), `dto`)
            } else {
                null
            }
            `collector`.`emit`(`t`)
        }
    }
    private class PlayerMessageFlow(
        private val `flow`: Flow<PlayerMessageViewModel?>,
        private val `playersSceneService`: PlayersSceneService
    ) : Flow<ResponseTypeDto?> {
        /**
         * The collector type is nullable, so callers of observePlayerMessageById must handle null
         * responses.
         */
        public override suspend fun `collect`(`collector`: FlowCollector<ResponseTypeDto?>) {
            val `upstream`: Flow<PlayerMessageViewModel?> = `flow`
            val `mappingCollector`: FlowCollector<PlayerMessageViewModel?> = PlayerMessageCollector(`collector`, `playersSceneService`)
            `upstream`.`collect`(`mappingCollector`)
        }
    }

    private class PlayerNameCollector(
        private val `collector`: FlowCollector<String>
    ) : FlowCollector<ConnectionState> {
        public override suspend fun `emit`(`value`: ConnectionState) {
            // This uses the enum's declared constant name, not toString, so an override of
            // toString on ConnectionState does not change the output.
            val `ls`: String = `value`.`name`
            `collector`.`emit`(`ls`)
        }
    }

    private class PlayerNameFlow(
        private val `flow`: Flow<ConnectionState>
    ) : Flow<String> {
        /**
         * Suspends for as long as the contract's connection-state flow runs, and completes when it
         * completes.
         */
        public override suspend fun `collect`(`collector`: FlowCollector<String>) {
            val `upstream`: Flow<ConnectionState> = `flow`
            val `mappingCollector`: FlowCollector<ConnectionState> = PlayerNameCollector(`collector`)
            `upstream`.`collect`(`mappingCollector`)
        }
    }

    private class PlayerTurnCollector(
        private val `collector`: FlowCollector<ResponseTypeDto>,
        private val `playersSceneService`: PlayersSceneService
    ) : FlowCollector<PlayerStateViewModel> {
        /**
         * The same ResponseMapper.mapTitle conversion is used in PlayerTurnsCollector, so a single
         * state and one in a list encode the same way.
         */
        public override suspend fun `emit`(`value`: PlayerStateViewModel) {
            val `dto`: PlayerStateDto = `ResponseMapper`.`mapTitle`(`value`)
            `Json`.`Default`.`serializersModule`
            val `response`: ResponseTypeDto = `playersSceneService`.`clientPluginDecoderProvider`.`encode`(`PlayerStateDto`.`serializer`(), `dto`)
            `collector`.`emit`(`response`)
        }
    }

    private class PlayerTurnFlow(
        private val `flow`: Flow<PlayerStateViewModel>,
        private val `playersSceneService`: PlayersSceneService
    ) : Flow<ResponseTypeDto> {
        /**
         * The downstream collector is invoked from inside the upstream collect, so backpressure
         * follows upstream suspension with no buffering.
         */
        public override suspend fun `collect`(`collector`: FlowCollector<ResponseTypeDto>) {
            val `upstream`: Flow<PlayerStateViewModel> = `flow`
            val `mappingCollector`: FlowCollector<PlayerStateViewModel> = PlayerTurnCollector(`collector`, `playersSceneService`)
            `upstream`.`collect`(`mappingCollector`)
        }
    }

    private class PlayerTurnsCollector(
        private val `collector`: FlowCollector<ResponseTypeDto>,
        private val `playersSceneService`: PlayersSceneService
    ) : FlowCollector<List<PlayerStateViewModel>> {
        /**
         * The items are mapped into a fresh list on each emission, so a later upstream list never
         * alters a response already emitted.
         */
        public override suspend fun `emit`(`value`: List<PlayerStateViewModel>) {
            val `v`: MutableList<PlayerStateDto> = ArrayList()
            for (`item` in `value`) {
                val `pair`: PlayerStateDto = `ResponseMapper`.`mapTitle`(`item`)
                `v`.add(`pair`)
            }
            val `list`: List<PlayerStateDto> = `v`
            `Json`.`Default`.`serializersModule`
            // The whole list is encoded in one call with a list serializer. Three states give one
            // response holding three entries, in the same order.
            val `response`: ResponseTypeDto = `playersSceneService`.`clientPluginDecoderProvider`.`encode`(ListSerializer(`PlayerStateDto`.`serializer`()), `list`)
            `collector`.`emit`(`response`)
        }
    }

    private class PlayerTurnsFlow(
        private val `flow`: Flow<List<PlayerStateViewModel>>,
        private val `playersSceneService`: PlayersSceneService
    ) : Flow<ResponseTypeDto> {
        /**
         * Collecting this re-collects the contract's hands flow each time.
         */
        public override suspend fun `collect`(`collector`: FlowCollector<ResponseTypeDto>) {
            val `upstream`: Flow<List<PlayerStateViewModel>> = `flow`
            val `mappingCollector`: FlowCollector<List<PlayerStateViewModel>> = PlayerTurnsCollector(`collector`, `playersSceneService`)
            `upstream`.`collect`(`mappingCollector`)
        }
    }

    private class PlayersCollector(
        private val `collector`: FlowCollector<ResponseTypeDto>,
        private val `playersSceneService`: PlayersSceneService
    ) : FlowCollector<List<PlayerViewModel>> {
        /**
         * This is the streaming counterpart of encodePlayers. It maps in the same way but returns
         * an encoded ResponseTypeDto through the provider instead of a JSON string.
         */
        public override suspend fun `emit`(`value`: List<PlayerViewModel>) {
            val `v`: MutableList<PlayerViewModelDto> = ArrayList()
            for (`item` in `value`) {
                val `pair`: PlayerViewModelDto = `ResponseMapper`.`mapParagraph`(`item`)
                `v`.add(`pair`)
            }
            val `list`: List<PlayerViewModelDto> = `v`
            `Json`.`Default`.`serializersModule`
            val `response`: ResponseTypeDto = `playersSceneService`.`clientPluginDecoderProvider`.`encode`(ListSerializer(`PlayerViewModelDto`.`serializer`()), `list`)
            `collector`.`emit`(`response`)
        }
    }

    private class PlayersFlow(
        private val `flow`: Flow<List<PlayerViewModel>>,
        private val `playersSceneService`: PlayersSceneService
    ) : Flow<ResponseTypeDto> {
        /**
         * Completion or failure of the contract's players flow ends this collect in the same way.
         */
        public override suspend fun `collect`(`collector`: FlowCollector<ResponseTypeDto>) {
            val `upstream`: Flow<List<PlayerViewModel>> = `flow`
            val `mappingCollector`: FlowCollector<List<PlayerViewModel>> = PlayersCollector(`collector`, `playersSceneService`)
            `upstream`.`collect`(`mappingCollector`)
        }
    }
}
