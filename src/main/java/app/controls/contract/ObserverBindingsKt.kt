/*
 * Exposes the player scene service over a channel. A handler list maps method names to adapters,
 * and each adapter casts the untyped argument and calls the matching service flow. A resolver
 * answers the single synchronous getPlayers call. The four by-id subscriptions use START_WITH
 * mode, and the two whole-list ones use the default mode.
 */
package app.controls.contract

import app.bridge.MethodResult
import channel.ChannelHandler
import channel.SubscriptionMode
import dto.ResponseTypeDto
import kotlinx.coroutines.flow.Flow

// Обработчики подписок на потоки игроков, сопоставленные с именами методов канала.
fun PlayersSceneService.buildObserverSpecs(): List<ChannelHandler> =
    listOf(
        ChannelHandler("observePlayerConnectionStateById", { observePlayerConnectionStateById(it) }, SubscriptionMode.START_WITH),
        ChannelHandler("observePlayerMessageById", { observePlayerMessageById(it) }, SubscriptionMode.START_WITH),
        ChannelHandler("observePlayerTurnById", { observePlayerTurnById(it) }, SubscriptionMode.START_WITH),
        ChannelHandler("observePlayerById", { observePlayerById(it) }, SubscriptionMode.START_WITH),
        ChannelHandler("observePlayerTurns", { observePlayerTurns(it) }),
        ChannelHandler("observePlayers", { observePlayers(it) }),
    )

/**
 * The argument must be a String id; a null or non-String value makes the cast throw.
 */
fun PlayersSceneService.observePlayerById(args: Any?): Flow<ResponseTypeDto> =
    observePlayerById(args as String)

/**
 * The argument is ignored and the parameterless service overload is called.
 */
fun PlayersSceneService.observePlayerTurns(args: Any?): Flow<ResponseTypeDto> =
    observePlayerTurns()

fun PlayersSceneService.observePlayerTurnById(args: Any?): Flow<ResponseTypeDto> =
    observePlayerTurnById(args as String)

fun PlayersSceneService.observePlayerConnectionStateById(args: Any?): Flow<ResponseTypeDto> =
    observePlayerConnectionStateById(args as String)

fun PlayersSceneService.observePlayers(args: Any?): Flow<ResponseTypeDto> =
    observePlayers()

/**
 * Unlike the other adapters, this flow may emit null values.
 */
fun PlayersSceneService.observePlayerMessageById(args: Any?): Flow<ResponseTypeDto?> =
    observePlayerMessageById(args as String)

// Возвращает null, если метод не обрабатывается этим сервисом.
fun PlayersSceneService.resolveGetPlayers(methodName: String): MethodResult? =
    when (methodName) {
        "getPlayers" -> MethodResult.success(encodePlayers())
        else -> null
    }
