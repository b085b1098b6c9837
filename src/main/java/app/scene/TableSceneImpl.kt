/*
 * Combines the table, expectant, controls and scene-action collaborators behind FullSceneContract,
 * forwarding most calls unchanged. Its one computed member, observeControls, watches the game
 * client's table state. It then routes the control stream to the points, partner-choice or trade
 * collaborator according to the current scene id.
 */
package app.scene

import app.players.FlowLifter
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import viewmodel.ControlsState

/**
 * It takes more collaborators than it forwards to; the points, partner-choice and trade ones are
 * used only by observeControls.
 */
class TableSceneImpl(
    override val gameClient: GameClient,
    expectantContract: ExpectantContract,
    controlsContract: PartnerSceneActivity,
    tableSceneContract: TableSceneContract,
    sceneActionsContract: SceneActionsContract,
    pointsSceneContract: CalcPointsSceneState,
    choosePartnerSceneContract: PartnerChoiceView,
    tradeSceneContract: TradeSceneContract,
    earnPointsSceneContract: CardPlayContract,
) : ExpectantContract,
    TableSceneContract,
    PartnerSceneActivity,
    SceneActionsContract,
    FullSceneContract,
    FlowLifter {
    private val expectant = expectantContract
    private val tableScene = tableSceneContract
    private val controls = controlsContract
    private val sceneActions = sceneActionsContract
    private val pointsScene = pointsSceneContract
    private val choosePartnerScene = choosePartnerSceneContract
    private val tradeScene = tradeSceneContract
    private val earnPointsScene = earnPointsSceneContract

    override fun observeTableState() = tableScene.observeTableState()

    override fun observeTableEvents() = tableScene.observeTableEvents()

    override fun observeExpectant() = tableScene.observeExpectant()

    override fun submitChoice(id: String) = expectant.submitChoice(id)

    override fun getTableInfo() = tableScene.getTableInfo()

    /**
     * observeActive comes from PartnerSceneActivity and is answered by the controls collaborator.
     */
    override fun observeActive() = controls.observeActive()

    // Switches to the controls of the scene named by the current table state
    override fun observeControls(): Flow<ControlsState> =
        gameClient
            .observeTableState()
            .map { it.sceneInfo.sceneId }
            .distinctUntilChanged()
            .flatMapLatest {
                // The first distinctUntilChanged stops repeated table states with the same scene
                // from restarting the inner flow. flatMapLatest cancels the old inner flow when
                // the scene changes, and the last distinctUntilChanged drops equal consecutive
                // states. Example: the ids TRADE, TRADE, CALC_POINTS subscribe to trade options
                // once, then switch to the points state, and any unlisted id yields a single
                // HiddenControls.
                when (it) {
                    "CALC_POINTS" -> pointsScene.observeState()
                    "CHOOSE_PARTNER" -> choosePartnerScene.observeControlsModeTeams()
                    "TRADE" -> tradeScene.observeTradeOptions()
                    else -> flowOf(ControlsState.HiddenControls())
                }
            }.distinctUntilChanged()

    override fun setAccepted(isAccepted: Boolean) = tableScene.setAccepted(isAccepted)

    override fun cancelChoice(id: String) = expectant.cancelChoice(id)

    override fun setActive(isActive: Boolean) = sceneActions.setActive(isActive)

    override fun observeTrickState() = tableScene.observeTrickState()

    override fun observeTrick(playerId: String) = tableScene.observeTrick(playerId)

    override fun observeFlag() = tableScene.observeFlag()

    override fun observeTableInfoChanges() = tableScene.observeTableInfoChanges()
}
