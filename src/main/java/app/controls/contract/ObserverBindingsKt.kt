package app.controls.contract

import app.bridge.MethodResult
import app.channels.ChannelHandler
import app.channels.SubscriptionMode
import kotlinx.coroutines.flow.Flow

// Обработчики подписок на потоки игроков, сопоставленные с именами методов канала.
fun PlayersSceneService.buildObserverSpecs(): List<ChannelHandler> =
    listOf(
        ChannelHandler("observePlayerConnectionStateById", ::observePlayerConnectionStateById, SubscriptionMode.START_WITH),
        ChannelHandler("observePlayerMessageById", ::observePlayerMessageById, SubscriptionMode.START_WITH),
        ChannelHandler("observePlayerTurnById", ::observePlayerTurnById, SubscriptionMode.START_WITH),
        ChannelHandler("observePlayerById", ::observePlayerById, SubscriptionMode.START_WITH),
        ChannelHandler("observePlayerTurns", ::observePlayerTurns),
        ChannelHandler("observePlayers", ::observePlayers),
    )

/**
 * args must be the player id as a String; null or any other type throws at the cast.
 */
fun PlayersSceneService.observePlayerById(args: Any?): Flow<PlayerSceneModel> =
    observePlayerById(args as String)

/**
 * args is ignored; it is kept so every handler takes the same single Any? argument.
 */
fun PlayersSceneService.observePlayerTurns(args: Any?): Flow<TurnSceneModel> =
    observePlayerTurns()

/**
 * Same String id cast as observePlayerById.
 */
fun PlayersSceneService.observePlayerTurnById(args: Any?): Flow<TurnSceneModel?> =
    observePlayerTurnById(args as String)

/**
 * Same String id cast as observePlayerById.
 */
fun PlayersSceneService.observePlayerConnectionStateById(args: Any?): Flow<PlayerConnectionState> =
    observePlayerConnectionStateById(args as String)

/**
 * args is ignored, as in observePlayerTurns.
 */
fun PlayersSceneService.observePlayers(args: Any?): Flow<Array<PlayerSceneModel>> =
    observePlayers()

/**
 * Same String id cast as observePlayerById.
 */
fun PlayersSceneService.observePlayerMessageById(args: Any?): Flow<PlayerMessageModel?> =
    observePlayerMessageById(args as String)

// Возвращает null, если метод не обрабатывается этим сервисом.
fun PlayersSceneService.resolveGetPlayers(methodName: String): MethodResult? =
    when (methodName) {
        "getPlayers" -> MethodResult.success(encodePlayers())
        else -> null
    }
