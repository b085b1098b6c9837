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
}
