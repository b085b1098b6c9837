/*
 * Lets a player pick a partner in the partner-choice scene and exposes two flows derived from
 * client state for the view. The pick is dispatched to the client store as a selection action
 * tagged for the current round. The controls flow reacts only while the table's scene id is
 * "CHOOSE_PARTNER". It turns scene activity, team-data expectants and the acting player's flags
 * into a controls state. The team-data flow yields the unwrapped payload of a pending team-data
 * expectant, or null.
 */
package app.scene

import G9.PartnerSelectedFromClientAction
import app.players.FlowLifter
import app.tag.TagGenerator
import game.expectant.ExpectantUnwrapper
import game.expectant.TeamData
import game.client.util.firstOfSource
import game.client.util.requireClientState
import game.mechanics.TeamsDataMechanicAction
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import app.modes.TeamsMode
import viewmodel.ControlsState

/**
 * The four contract interfaces are delegated to the matching constructor arguments, and only
 * gameClient and playerTurnTagProvider are used in the bodies below.
 */
class ChoosePartnerSceneImpl(
    override val gameClient: GameClient,
    private val playerTurnTagProvider: TagGenerator,
    expectantContract: ExpectantContract,
    playersSceneContract: PlayersSceneContract,
    sceneActionsContract: SceneActionsContract,
    progressContract: ClientProvider,
) : ChoosePartnerScene,
    ClientProvider by progressContract,
    ExpectantContract by expectantContract,
    SceneActionsContract by sceneActionsContract,
    PlayersSceneContract by playersSceneContract,
    FlowLifter {
    /**
     * The playerId argument becomes partnerId, while the chooser is read from the table at the
     * time of the call.
     */
    override fun partnerChoice(playerId: String) {
        // Sends the choice of the table's first source player, tagged with the current round.
        gameClient.runBlock { store ->
            val jassTable = gameClient.state.table
            val dispatch = store.dispatch
            dispatch(
                PartnerSelectedFromClientAction(
                    playerId = jassTable.firstOfSource().playerId,
                    fromBot = false,
                    tag = playerTurnTagProvider.choosePartnerTag(jassTable.gameInfo.round),
                    partnerId = playerId,
                ),
            )
        }
    }

    /**
     * For example, an active scene with no team-data expectant, a creator and a ready turn gives
     * enabled ACCEPT_PARTNER controls. A creator who is not ready gets hidden controls, and a
     * non-creator gets hidden controls with actions supported.
     */
    override fun observeControlsModeTeams(): Flow<ControlsState> {
        return gameClient
            .observeStateIfTableExists()
            .filter { it.table.sceneInfo.sceneId == "CHOOSE_PARTNER" }
            .map {
                val isActive = it.requireClientState().isSceneActive
                // Any matching expectant counts as waiting and hides the controls, whether it is
                // pending or not.
                val isWaiting = it.requireClientState().expectants.any { it.action is TeamsDataMechanicAction }
                if (isActive && !isWaiting) {
                    val actingPlayer = it.table.firstOfSource()
                    val canAcceptPartner = actingPlayer.options.isGameCreator
                    if (canAcceptPartner) {
                        val isReady = actingPlayer.state.isTurnReady
                        if (isReady) {
                            ControlsState.TeamsControls(
                                mode = TeamsMode.ACCEPT_PARTNER,
                                isActionsSupported = true,
                                enabled = true,
                            )
                        } else {
                            ControlsState.HiddenControls()
                        }
                    } else {
                        ControlsState.HiddenControls(
                            isActionsSupported = true,
                        )
                    }
                } else {
                    ControlsState.HiddenControls()
                }
            }.distinctUntilChanged()
    }

    /**
     * A found expectant that is not pending is filtered out, so subscribers keep the previous
     * value until it becomes pending or disappears.
     */
    override fun observeTeamDataExpectant(): Flow<TeamData?> {
        return gameClient
            .observeClientState()
            .map {
                // Only the first matching expectant is used.
                it.expectants.find { it.action is TeamsDataMechanicAction }
            }.filter { it == null || it.isPending }
            .map {
                it?.let { ExpectantUnwrapper.unwrap<TeamData>(it) }
            }.distinctUntilChanged()
    }
}
