package app.scene

import game.expectant.TeamData
import kotlinx.coroutines.flow.Flow
import viewmodel.ControlsState

interface PartnerChoiceView {
    /**
     * Null means no team-data expectant is currently present.
     */
    fun observeTeamDataExpectant(): Flow<TeamData?>
    fun observeControlsModeTeams(): Flow<ControlsState>
    fun partnerChoice(playerId: String)

    // The names the partner scene service (app.chat.scene.ChoosePartnerSceneService) calls.
    fun teamData(): Flow<TeamData?> = observeTeamDataExpectant()

    fun choosePartner(playerId: String) = partnerChoice(playerId)
}

/**
 * The name the partner scene and its service give this view.
 */
typealias ChoosePartnerScene = PartnerChoiceView
