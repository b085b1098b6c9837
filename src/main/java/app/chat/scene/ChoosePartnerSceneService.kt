/*
 * Wraps a ChoosePartnerScene for the bridge. Team data from the scene is converted to the
 * expectant DTO group and encoded, and partner choices pass straight to the scene.
 */
package app.chat.scene

import app.mapping2.toDtoGroup
import app.scene.ChoosePartnerScene
import app.dto4.TeamsDataExpectantDto
import app.json.ClientPluginDecoderProvider
import dto.ResponseTypeDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ChoosePartnerSceneService(
    private val clientPluginDecoderProvider: ClientPluginDecoderProvider,
    private val scene: ChoosePartnerScene
) {

    fun observeTeamDataExpectant(): Flow<ResponseTypeDto?> = scene.teamData()
        .map { teamsData ->
            teamsData?.let {
                clientPluginDecoderProvider.encode(TeamsDataExpectantDto.serializer(), it.toDtoGroup())
            }
        }

    fun choosePartner(playerId: String) {
        scene.choosePartner(playerId)
    }
}
