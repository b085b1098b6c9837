/*
 * Converts incoming DTOs into domain mechanic actions. mapAll is the entry point for any DTO: it
 * turns a combined DTO into one mapped action per inner action, and wraps any other DTO in a
 * one-element list. mapAction picks one private converter for each concrete DTO type. Converters
 * that rebuild game or scene data take the PlayersCardsSource passed down from mapAll. The rest
 * copy fields across, turning absent booleans into false and optional next-turn ids into lists.
 */
package game.action

import app.mapper.toDomainMeld
import app.mapper.toDomainPlayerMelds
import ic.UnreachableException
import app.card.toConfigDto
import app.card.toResult
import app.dto.toClientActModel
import app.dto.toClientSceneModel
import app.dto5.ToClientAction
import app.dto5.CombinationChoiceToClientActionDto
import app.dto5.CombinedToClientActionDto
import app.dto5.ContinueGameToClientActionDto
import app.dto5.ErrorToClientActionDto
import app.dto5.FinishGameToClientActionDto
import app.dto5.FinishingGameToClientActionDto
import app.dto5.MessageToClientActionDto
import app.dto5.PickUpBribeToClientActionDto
import app.dto5.PlayerConnectionChangedToClientActionDto
import app.dto5.PlayerReadyToClientActionDto
import app.dto5.PutCardToClientActionDto
import app.dto5.RestartGameToClientActionDto
import app.dto5.SceneActToClientActionDto
import app.dto5.SceneToClientActionDto
import app.dto5.StartGameToClientActionDto
import app.dto5.StartNewGameToClientActionDto
import app.dto5.SuitChoiceToClientActionDto
import app.dto5.TeamsDataToClientAction
import app.dto5.TrumpToClientAction
import app.dto5.WinnerCombinationsToClientActionDto
import errors.BotException
import app.mapper.fromWire
import app.mapper.toActionModel
import app.mapper.toDomainSettings
import app.mapper.toClientGameModel
import app.mapper.toGameToRoomTransition
import app.mapper2.toGameData
import G9.PlayersCardsSource
import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.ContinueGameMechanicAction
import game.mechanics.ErrorAction
import game.mechanics.FinishGameMechanicAction
import game.mechanics.FinishingGameMechanicAction
import game.mechanics.MechanicAction
import game.mechanics.MessageMechanicAction
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.PlayerConnectionChangedMechanicAction
import game.mechanics.PlayerReadyMechanicAction
import game.mechanics.PutCardMechanicAction
import game.mechanics.RestartGameMechanicAction
import game.mechanics.SceneActMechanicAction
import game.mechanics.SceneMechanicAction
import game.mechanics.StartGameMechanicAction
import game.mechanics.StartNewGameMechanicAction
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.TeamsDataMechanicAction
import game.mechanics.TrumpMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction
import game.player.Team
import game.scene.mapping.mapFormSceneData
import game.scene.mapping.toFormSceneData

private fun CombinationChoiceToClientActionDto.mapTableAction(): CombinationChoiceMechanicAction =
    CombinationChoiceMechanicAction(
        currentTurnPlayerId = playerId,
        aid = aid,
        isAnnounced = isAccepted ?: false,
        combinations = combinations
            .map(::toDomainMeld))

@Throws(BotException::class)
private fun ContinueGameToClientActionDto.mapPlayerAction(payload: PlayersCardsSource): ContinueGameMechanicAction =
    ContinueGameMechanicAction(
        table = table
            .toClientGameModel()
            .toGameData(payload),
        reason = reason,
        payload = this.payload,
        aid = aid
    )

private fun ErrorToClientActionDto.mapDeliveryAction() =
    ErrorAction(
        error = error
            .toActionModel(),
        aid = aid
    )

/**
 * A null isGameFinished becomes false, a null transition stays null, and the reason is converted
 * with toResult.
 */
private fun FinishGameToClientActionDto.mapSeatAction() =
    FinishGameMechanicAction(
        reason = reason
            .toResult(),
        isGameFinished = isGameFinished ?: false,
        aid = aid,
        transition = transition
            ?.toGameToRoomTransition()
    )

/**
 * Handles fields the same way as the finished-game converter, but produces the finishing action.
 */
private fun FinishingGameToClientActionDto.mapPlayerSeat() =
    FinishingGameMechanicAction(
        reason = reason
            .toResult(),
        isGameFinished = isGameFinished ?: false,
        transition = transition
            ?.toGameToRoomTransition(),
        aid = aid
    )

/**
 * Chooses a converter by concrete DTO type. A combined DTO is refused with BotException because it
 * yields several actions, so it must be expanded first, as mapAll does. Any type not listed raises
 * UnreachableException.
 */
fun ToClientAction.mapAction(payload: PlayersCardsSource): MechanicAction =
    when (this) {
        is StartGameToClientActionDto -> this
            .mapRoundStart()
        is StartNewGameToClientActionDto -> this
            .mapRoundEnd()
        is ContinueGameToClientActionDto -> this
            .mapPlayerAction(payload)
        is FinishingGameToClientActionDto -> this
            .mapPlayerSeat()
        is FinishGameToClientActionDto -> this
            .mapSeatAction()
        is RestartGameToClientActionDto -> this
            .mapTableEnded()
        is SceneToClientActionDto -> this
            .mapTimerWithOptional(payload)
        is SceneActToClientActionDto -> this
            .mapTimer(payload)
        is TeamsDataToClientAction -> this
            .mapPlayerMove()
        is PlayerReadyToClientActionDto -> this
            .mapSeatOpened()
        is SuitChoiceToClientActionDto -> this
            .mapPlayerJoin()
        is TrumpToClientAction -> this
            .mapStatus()
        is CombinationChoiceToClientActionDto -> this
            .mapTableAction()
        is PutCardToClientActionDto -> this
            .mapDeck()
        is PickUpBribeToClientActionDto -> this
            .mapTableEvent()
        is WinnerCombinationsToClientActionDto -> this
            .mapResult()
        is MessageToClientActionDto -> this
            .mapPlayerList()
        is PlayerConnectionChangedToClientActionDto -> this
            .mapGameEvent()
        is ErrorToClientActionDto -> this
            .mapDeliveryAction()
        is CombinedToClientActionDto -> throw BotException(
            "Can't support CombinedToClientActionDto, use [mapFromClientDtoList]"
        )
        else -> throw UnreachableException()
    }

private fun StartGameToClientActionDto.mapRoundStart() =
    StartGameMechanicAction(
        tableState = toDomainSettings(config),
        tableId = roomId,
        version = version,
        participants = users
            .map { it.toConfigDto() },
        spectators = emptyList(),
        gameCreatorPlayerId = gameCreatorPlayerId,
        aid = aid
    )

private fun StartNewGameToClientActionDto.mapRoundEnd() =
    StartNewGameMechanicAction(
        previousGameId = previousGameId,
        gameId = gameId,
        aid = aid
    )


/**
 * nextTurnPlayerIds holds zero or one id, so a null nextTurnPlayerId gives an empty list. A null
 * restartRound becomes false.
 */
private fun SuitChoiceToClientActionDto.mapPlayerJoin() =
    SuitChoiceMechanicAction(
        suit = suit,
        restartRound = restartRound ?: false,
        currentTurnPlayerId = playerId,
        nextTurnPlayerIds = listOfNotNull(nextTurnPlayerId),
        aid = aid,
    )

/**
 * Each raw team value is wrapped in its own Team.
 */
private fun TeamsDataToClientAction.mapPlayerMove() =
    TeamsDataMechanicAction(
        team1 = Team(team1),
        team2 = Team(team2),
        aid = aid
    )

private fun TrumpToClientAction.mapStatus() =
    TrumpMechanicAction(
        suit = suit,
        aid = aid
    )

private fun WinnerCombinationsToClientActionDto.mapResult() =
    WinnerCombinationsMechanicAction(
        winnerCombinations = winnerCombinations
            .map(::toDomainPlayerMelds),
        aid = aid
    )

/**
 * isNoneActivePlayers is always false from this mapping. The DTO's timeToReconnect becomes
 * reconnectUntilTime.
 */
private fun PlayerConnectionChangedToClientActionDto.mapGameEvent() =
    PlayerConnectionChangedMechanicAction(
        playerId = playerId,
        state = state,
        isNoneActivePlayers = false,
        reconnectUntilTime = timeToReconnect,
        aid = aid
    )

/**
 * The ready player's id is stored as currentTurnPlayerId.
 */
private fun PlayerReadyToClientActionDto.mapSeatOpened() =
    PlayerReadyMechanicAction(
        currentTurnPlayerId = playerId,
        aid = aid
    )

/**
 * Unlike the combination-choice converter, null combinations stay null here rather than being
 * mapped. Next-turn ids again become a list of zero or one.
 */
private fun PutCardToClientActionDto.mapDeck() =
    PutCardMechanicAction(
        card = card,
        combinations = combinations
            ?.map(::toDomainMeld),
        currentTurnPlayerId = playerId,
        aid = aid,
        nextTurnPlayerIds = listOfNotNull(nextTurnPlayerId)
    )

private fun RestartGameToClientActionDto.mapTableEnded() =
    RestartGameMechanicAction(
        reason = reason,
        aid = aid
    )

/**
 * With no clientActPayload, actData is null. Otherwise the payload is parsed with toClientActModel
 * and converted to form scene data with the card source.
 */
@Throws(BotException::class)
private fun SceneActToClientActionDto.mapTimer(payload: PlayersCardsSource): SceneActMechanicAction =
    SceneActMechanicAction(
        sceneId = sceneId,
        actId = actId,
        actData = clientActPayload
            ?.let(::toClientActModel)
            ?.toFormSceneData(payload),
        aid = aid
    )

/**
 * Scene data and act data are optional and converted independently, so an action can carry either,
 * both or neither.
 */
@Throws(BotException::class)
private fun SceneToClientActionDto.mapTimerWithOptional(payload: PlayersCardsSource): SceneMechanicAction =
    SceneMechanicAction(
        currentTurnPlayerId = currentTurnPlayerId,
        sceneId = sceneId,
        sceneData = clientScenePayload
            ?.let(::toClientSceneModel)
            ?.mapFormSceneData(payload),
        actId = actId,
        actData = clientActPayload
            ?.let(::toClientActModel)
            ?.toFormSceneData(payload),
        aid = aid
    )

private fun MessageToClientActionDto.mapPlayerList() =
    MessageMechanicAction(
        message = message.fromWire(true),
        aid = aid
    )

/**
 * bribeNumber is carried over as numberOfBribe.
 */
private fun PickUpBribeToClientActionDto.mapTableEvent() =
    PickUpBribeMechanicAction(
        whoGotBribePlayerId = whoGotBribePlayerId,
        numberOfBribe = bribeNumber,
        aid = aid
    )

/**
 * Example: a combined DTO with three inner actions gives a three-element list in the same order.
 * An inner action that is itself combined would make mapAction throw BotException.
 */
fun ToClientAction.mapAll(payload: PlayersCardsSource): List<MechanicAction> =
    if (this is CombinedToClientActionDto) {
        actions
            .map { it.mapAction(payload) }
    } else {
        listOf(
            mapAction(payload)
        )
    }
