/*
 * Drives the points-calculation scene of a Jass table from the game client's current state. Scene
 * data is read from the table's sceneInfo; if it is not already protocol CalcPointsScene data, it
 * is mapped and cast into it. That data then feeds the winners lists and the points view content.
 * observeState turns the client state stream into control modes, with finished-game reasons taking
 * priority over the normal ready controls. Client, action and player contracts are delegated to
 * the injected collaborators.
 */
package app.scene

import kotlinx.coroutines.flow.distinctUntilChanged
import G9.PlayerReadyFromClientAction
import app.client.jass.JassTable
import app.game.PlayersMode
import app.game.history.GameHistory
import app.model.CombinationState
import app.model.filterBela
import app.model.filterByType
import app.model.withoutReasons
import app.players.FlowLifter
import app.tag.TagGenerator
import app.modes.CalcPointsMode
import errors.BotException
import game.action.ActionPayload.UserActionPayload
import game.client.util.requireClientState
import game.reason.ErrorResult
import game.reason.PlayerExitReason
import game.reason.PlayerLostConnectionReason
import game.reason.PlayerTimeoutReason
import game.reason.ProcessingReason
import game.reason.StatusResult
import game.reason.WaitingForConnectionReason
import game.scene.mapping.mapToClientData
import game.client.util.firstOfSource
import game.user.JassPlayer
import games.jass.client.GameClient
import game.protocol.CalcPointsScene as CalcPointsSceneData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import logging.Logger
import app.scoring.PointsCell
import viewmodel.CombinationPointClause
import viewmodel.ControlsState
import viewmodel.ControlsState.CalcPointsControls
import viewmodel.ControlsState.HiddenControls
import viewmodel.PointClause
import viewmodel.PointsContent
import viewmodel.ValuePointClause
import viewmodel.toRoundSummaryViewModel

class CalcPointsSceneImpl(
    override val gameClient: GameClient,
    private val sceneActionsContract: SceneActionsContract,
    private val playersSceneContract: PlayersSceneContract,
    private val progressContract: ClientProvider,
    private val logger: Logger,
    private val playerTurnTagProvider: TagGenerator
) : CalcPointsScene, FlowLifter,
    ClientProvider by progressContract, SceneActionsContract by sceneActionsContract,
    PlayersSceneContract by playersSceneContract {

    /**
     * Dispatches a non-bot ready action for the table's firstOfSource player, tagged by the tag
     * generator for the current round.
     */
    override fun ready() {
        gameClient.runBlock {
            val gameState = gameClient.state.table
            it.dispatch(
                PlayerReadyFromClientAction(
                    playerId = gameState.firstOfSource().playerId,
                    fromBot = false,
                    tag = playerTurnTagProvider.calcPointsTag(gameState.gameInfo.round)
                )
            )
        }
    }

    /**
     * Both winner lists read the scene synchronously, so they throw BotException when the table is
     * not in the calc-points scene.
     */
    override val playerIds: List<String>?
        get() = syncGetCalcPointsScene().gameWinners
    override val readyPlayerIds: List<String>
        get() = syncGetCalcPointsScene().roundWinners

    /**
     * Only states whose scene id is CALC_POINTS reach the mapping, and distinctUntilChanged drops
     * repeats of an equal ControlsState.
     */
    override fun observeState(): Flow<ControlsState> =
        gameClient.observeStateIfTableExists()
                .filter { it.table.sceneInfo.sceneId == "CALC_POINTS" }
                .map { state ->
                    val client = state.requireClientState()
                    when {
                        // An inactive scene hides the controls before any error or scene data is
                        // looked at.
                        !client.isSceneActive ->
                            HiddenControls()

                        else -> {
                            val completed = state.error?.reason
                            // An error reason only counts once the state is finished; an
                            // unfinished state with an error still gets the normal ready controls.
                            if (completed != null && state.isFinished) {
                                // Status results and player exits end the game. Lost connection
                                // and timeout offer exit without marking the game finished.
                                // Waiting, error and processing reasons hide the controls.
                                when (completed) {
                                    is StatusResult, is PlayerExitReason ->
                                        CalcPointsControls(
                                            mode = CalcPointsMode.EXIT,
                                            isGameFinished = true,
                                            enabled = true,
                                            isActionsSupported = false
                                        )

                                    is PlayerLostConnectionReason, is PlayerTimeoutReason -> {
                                        CalcPointsControls(
                                            mode = CalcPointsMode.EXIT,
                                            enabled = true,
                                            isActionsSupported = false,
                                            isGameFinished = false,
                                        )
                                    }

                                    is WaitingForConnectionReason, is ErrorResult ->
                                        HiddenControls()

                                    is ProcessingReason -> HiddenControls()
                                }
                            } else {
                                val table = state.table
                                // The controls are enabled only while the firstOfSource player's
                                // turn is ready.
                                val turnState = table.firstOfSource().state.isTurnReady
                                // A missing scene is only logged and does not stop the emission.
                                // With a null scene, gameWinners reads as null, so isUndoAllowed
                                // is false.
                                val scene = table.calcPointsSceneOfNullable()
                                if (scene == null)
                                    logger.d(message = "observeControlsModeCalcPoints: Scene data can't be null")

                                // Undo is only offered once the scene has game winners
                                val isUndoAllowed = !scene?.gameWinners.isNullOrEmpty()
                                CalcPointsControls(
                                    mode = CalcPointsMode.READY_CONTROLS,
                                    isGameFinished = isUndoAllowed,
                                    isActionsSupported = true,
                                    enabled = turnState
                                )
                            }
                        }
                    }
                }
                .distinctUntilChanged()

    /**
     * Throws BotException naming the current scene data when the table holds no calc-points scene.
     */
    private fun syncGetCalcPointsScene(): CalcPointsSceneData {
        val table = gameClient.state.table
        return table.calcPointsSceneOfNullable()
            ?: throw BotException(
                "Required ${CalcPointsSceneData::class.simpleName}, current scene is ${table.sceneInfo.sceneData}"
            )
    }

    /**
     * Protocol data is returned as is and null stays null. Other scene data is mapped with a
     * payload built for the table's firstOfSource player, and the cast throws ClassCastException
     * if the mapping yields another type.
     */
    private fun JassTable.calcPointsSceneOfNullable(): CalcPointsSceneData? {
        return when (val scene = sceneInfo.sceneData) {
            is CalcPointsSceneData -> scene
            null -> null
            else -> scene.mapToClientData(
                UserActionPayload(
                    aid = "fake_id",
                    table = this,
                    playerId = this.firstOfSource().playerId
                )
            ) as CalcPointsSceneData
        }
    }

    private fun buildPointsAggregate(points: List<PointsCell>, playersMode: PlayersMode): PointClause {
        // With four players the base value is fixed at 162. Otherwise it is the cells'
        // totalRoundEarnedPoints summed plus 10, so cells earning 60 and 40 give 110.
        val clean = if (playersMode.playersCount == 4) {
            162
        } else points.sumOf { it.totalRoundEarnedPoints } + 10
        // Gathers every player's combinations from all cells, keeps the bela ones in accepted or
        // canceled state, and strips their reasons. These are folded with + into one clause that
        // is added to the base value clause. With no such combination the fold yields null.
        return ValuePointClause(clean) + points
            .map { it.playersPoints }
            .flatten()
            .map { it.combinations.orEmpty() }
            .flatten()
            .filterBela()
            .filterByType(CombinationState.ACCEPTED, CombinationState.CANCELED)
            .map { CombinationPointClause(it.withoutReasons(), points = it.points) }
            .reduceOrNull<PointClause, CombinationPointClause> { acc, combinationPointClause -> acc + combinationPointClause }
    }

    /**
     * Combines the aggregate round points, one summary per cell and the history's player analytics
     * into the view content.
     */
    private fun buildSceneState(
        scene: CalcPointsSceneData,
        playersMode: PlayersMode,
        players: List<JassPlayer>,
        gameHistory: GameHistory
    ): PointsContent {
        val roundPoints = buildPointsAggregate(
            points = scene.points,
            playersMode = playersMode
        )
        // Each cell is summarised against the table's players and the scene's game winners.
        val pointsCell = scene.points.map {
            it.toRoundSummaryViewModel(
                players = players,
                gameWinner = scene.gameWinners
            )
        }
        // playersAnalytics is null when the game history carries no metadata.
        return PointsContent(
            roundPoints = roundPoints,
            cells = pointsCell,
            playersAnalytics = gameHistory.metadata?.playersAnalytics
        )
    }

    /**
     * Rebuilt from the current table on every read, so it reflects the latest state and throws
     * when the scene is not calc points.
     */
    override val pointsContent: PointsContent
        get() {
            val table = gameClient.state.table
            return buildSceneState(
                scene = syncGetCalcPointsScene(),
                playersMode = table.config.playersMode,
                players = table.players,
                gameHistory = table.gameHistory
            )
        }
}
