/*
 * Translates game mechanic events between the MechanicAction model hierarchy and the
 * MechanicActionDto hierarchy, with one when branch per event kind in each direction. Each branch
 * builds the matching class and hands nested parts (messages, errors, tables, combinations, user
 * info, scene and act data) to conversion extensions imported from other packages. The two
 * functions pair up class by class, but they are not exact inverses. Some values are turned into
 * null or cut down on the way out and are filled with defaults on the way back. Neither function
 * keeps any state between calls.
 */
package app.mapper

import app.card.fromIdValue
import app.card.toDto
import app.card.toIdValue
import app.card.toModel
import app.card.toNameList
import app.card.toUserInfoList
import app.dto.toActDataDto
import app.dto.toActDataModel
import app.dto.toSceneData
import app.dto.toSceneDto
import app.dto2.CombinationDto
import app.dto5.CombinationMechanicActionDto
import app.dto5.ContinueGameMechanicActionDto
import app.dto5.ErrorActionDto
import app.dto5.FinishGameMechanicActionDto
import app.dto5.FinishingGameMechanicActionDto
import app.dto5.MechanicActionDto
import app.dto5.MessageMechanicActionDto
import app.dto5.PickUpBribeMechanicActionDto
import app.dto5.PlayerConnectionChangedMechanicActionDto
import app.dto5.PlayerReadyMechanicActionDto
import app.dto5.PutCardMechanicActionDto
import app.dto5.RestartGameMechanicActionDto
import app.dto5.SceneActMechanicActionDto
import app.dto5.SceneMechanicActionDto
import app.dto5.StartGameMechanicActionDto
import app.dto5.StartNewGameMechanicActionDto
import app.dto5.SuitChoiceMechanicActionDto
import app.dto5.TeamsDataMechanicActionDto
import app.dto5.TrumpMechanicActionDto
import app.dto5.WinnerCombinationsMechanicActionDto
import app.model.Combination
import app.player.dto.GameUserInfoDto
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
import game.player.GameUserInfo

/**
 * Builds the DTO for each action subtype and drops some model values along the way. A false
 * isGameFinished becomes null through takeIf, and an empty spectator list becomes null. For
 * PutCard and SuitChoice only the first element of nextTurnPlayerIds is kept, so first() throws
 * NoSuchElementException when that list is empty. For example, a PutCardMechanicAction with
 * nextTurnPlayerIds [p2, p3] yields a DTO whose nextTurnPlayerId is p2, and p3 is not carried
 * over.
 */
fun MechanicAction.toDto(): MechanicActionDto {
    // The when is the function's return value, so it must cover every MechanicAction subtype. A
    // new subtype stops compilation until a branch is added here and in toModel below. Branches
    // mix named and positional arguments. FinishingGameMechanicActionDto is filled positionally as
    // reason, transition, isGameFinished, so changing the order of its constructor parameters
    // changes which value lands where.
    return when (this) {
        is MessageMechanicAction -> MessageMechanicActionDto(message.toDto())
        is PickUpBribeMechanicAction -> PickUpBribeMechanicActionDto(
            whoGotBribePlayerId = whoGotBribePlayerId,
            numberOfBribe = numberOfBribe,
        )

        is PlayerConnectionChangedMechanicAction -> PlayerConnectionChangedMechanicActionDto(
            playerId = playerId,
            state = state,
            isNoneActivePlayers = isNoneActivePlayers,
            reconnectUntilTime = this.reconnectUntilTime,
        )

        is ErrorAction -> ErrorActionDto(
            error.toDto()
        )

        is PlayerReadyMechanicAction -> PlayerReadyMechanicActionDto(
            this.currentTurnPlayerId
        )

        is PutCardMechanicAction -> PutCardMechanicActionDto(
            this.currentTurnPlayerId,
            card,
            this.nextTurnPlayerIds.first(),
            this.combinations?.map { melds: Combination -> melds.toDto() }
        )

        is StartGameMechanicAction -> StartGameMechanicActionDto(
            this.tableId,
            this.version,
            this.gameCreatorPlayerId,
            this.tableState.toDto(),
            this.participants.map(GameUserInfo::toDto),
            this.spectators.takeIf(List<GameUserInfo>::isNotEmpty)?.map(GameUserInfo::toDto),
        )

        is ContinueGameMechanicAction -> ContinueGameMechanicActionDto(
            this.table.toDto(),
            reason,
            this.payload,
        )

        is FinishingGameMechanicAction -> FinishingGameMechanicActionDto(

            this.reason.toDto(),
            this.transition?.toDto(),
            this.isGameFinished.takeIf { it },
        )

        is FinishGameMechanicAction -> FinishGameMechanicActionDto(
            reason.toDto(),
            this.transition?.toDto(),
            this.isGameFinished.takeIf { it },
        )

        is RestartGameMechanicAction -> RestartGameMechanicActionDto(
            this.reason,
        )

        is SceneMechanicAction -> SceneMechanicActionDto(
            this.currentTurnPlayerId,
            this.sceneId,
            this.actId,
            this.sceneData?.toSceneDto(),
            this.actData?.toActDataDto(),
        )

        is SceneActMechanicAction -> SceneActMechanicActionDto(
            this.sceneId,
            this.actId,
            this.actData?.toActDataDto(),
        )

        is StartNewGameMechanicAction -> StartNewGameMechanicActionDto(
            this.previousGameId,
            this.gameId,
        )

        is TeamsDataMechanicAction -> TeamsDataMechanicActionDto(
            this.team1.toNameList(),
            this.team2.toNameList()
        )

        is SuitChoiceMechanicAction -> SuitChoiceMechanicActionDto(
            this.currentTurnPlayerId,
            this.suit,
            this.nextTurnPlayerIds.first(),
            this.restartRound
        )

        is TrumpMechanicAction -> TrumpMechanicActionDto(
            this.suit
        )

        is CombinationChoiceMechanicAction -> CombinationMechanicActionDto(
            this.currentTurnPlayerId,
            this.isAnnounced,
            this.combinations.map { melds: Combination -> melds.toDto() }
        )

        is WinnerCombinationsMechanicAction -> WinnerCombinationsMechanicActionDto(
            this.winnerCombinations.map { it.toDto() }
        )
    }
}

/**
 * Rebuilds the model from a DTO and fills in the optional fields that toDto may have emptied. A
 * null isGameFinished or isNoneActivePlayers becomes false, and null spectators becomes an empty
 * list. The single nextTurnPlayerId is wrapped by listOfNotNull into a list of zero or one
 * elements. In a round trip, spectators [] goes out as null and comes back as [], while
 * nextTurnPlayerIds [p2, p3] comes back as [p2]. Some fields change name across the boundary: id
 * to tableId, config to tableState, users to participants, scenePayload to sceneData, actPayload
 * to actData, and isAccepted to isAnnounced.
 */
fun MechanicActionDto.toModel(): MechanicAction {
    // This when must also cover every MechanicActionDto subtype, for the same reason as in toDto.
    // FinishingGameMechanicAction is built positionally as reason, isGameFinished, transition,
    // which is not the order its DTO uses. FinishGameMechanicAction uses named arguments, so its
    // argument order does not matter. PutCard combinations stay null when the DTO has none, while
    // CombinationMechanicActionDto combinations are always mapped as a list.
    return when (this) {
        is MessageMechanicActionDto -> MessageMechanicAction(this.message.toModel(true))
        is PickUpBribeMechanicActionDto -> PickUpBribeMechanicAction(
            whoGotBribePlayerId = this.whoGotBribePlayerId,
            numberOfBribe = numberOfBribe,
        )

        is PlayerConnectionChangedMechanicActionDto -> PlayerConnectionChangedMechanicAction(
            playerId = playerId,
            state = state,
            isNoneActivePlayers = this.isNoneActivePlayers ?: false,
            reconnectUntilTime = this.reconnectUntilTime,
        )

        is ErrorActionDto -> ErrorAction(
            this.error.toModel()
        )

        is PlayerReadyMechanicActionDto -> PlayerReadyMechanicAction(
            currentTurnPlayerId = this.currentTurnPlayerId
        )

        is PutCardMechanicActionDto -> PutCardMechanicAction(
            card = card,
            nextTurnPlayerIds = listOfNotNull(this.nextTurnPlayerId),
            combinations = this.combinations?.map(CombinationDto::toModel),
            currentTurnPlayerId = this.currentTurnPlayerId,
        )

        is StartGameMechanicActionDto -> StartGameMechanicAction(
            tableState = this.config.toModel(),
            tableId = this.id,
            version = this.version,
            gameCreatorPlayerId = this.gameCreatorPlayerId,
            participants = this.users.map(GameUserInfoDto::toModel),
            spectators = this.spectators?.map(GameUserInfoDto::toModel) ?: listOf(),
        )

        is ContinueGameMechanicActionDto -> ContinueGameMechanicAction(
            this.table.toModel(),
            reason,
            this.payload,
        )

        is FinishingGameMechanicActionDto -> FinishingGameMechanicAction(

            this.reason.toModel(),
            this.isGameFinished ?: false,
            this.transition?.toModel(),
        )

        is FinishGameMechanicActionDto -> FinishGameMechanicAction(
            reason = reason.toModel(),
            transition = this.transition?.toModel(),
            isGameFinished = this.isGameFinished ?: false,
        )

        is RestartGameMechanicActionDto -> RestartGameMechanicAction(
            this.reason,
        )

        is SceneMechanicActionDto -> SceneMechanicAction(
            this.currentTurnPlayerId,
            this.sceneId,
            this.actId,
            this.scenePayload?.toSceneData(),
            this.actPayload?.toActDataModel(),
        )

        is SceneActMechanicActionDto -> SceneActMechanicAction(
            this.sceneId,
            this.actId,
            this.actPayload?.toActDataModel(),
        )

        is StartNewGameMechanicActionDto -> StartNewGameMechanicAction(
            this.previousGameId,
            this.gameId,
        )

        is TeamsDataMechanicActionDto -> TeamsDataMechanicAction(
            team1.toUserInfoList(),
            team2.toUserInfoList(),
        )

        is SuitChoiceMechanicActionDto -> SuitChoiceMechanicAction(
            currentTurnPlayerId = this.currentTurnPlayerId,
            suit = this.suit,
            restartRound = this.restartRound,
            nextTurnPlayerIds = listOfNotNull(nextTurnPlayerId),
        )

        is TrumpMechanicActionDto -> TrumpMechanicAction(
            suit = this.suit,
        )

        is CombinationMechanicActionDto -> CombinationChoiceMechanicAction(
            currentTurnPlayerId = this.currentTurnPlayerId,
            isAnnounced = this.isAccepted,
            combinations = this.combinations.map(CombinationDto::toModel),
        )

        is WinnerCombinationsMechanicActionDto -> WinnerCombinationsMechanicAction(
            this.winnerCombinations.map { it.toModel() }
        )
    }
}
