/*
 * Bundles what starting a game needs: the game id, a ConfigDto, the player list and optional
 * saved-state JSON text. Equality and hashing cover all four fields.
 */
package dto

import app.dto.settings.ConfigDto
import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvevan.plugin.data.models.serializable.GameStartArgumentsDto")
class GameStartArgumentsDto(
    val gameId: String,
    val config: ConfigDto,
    val users: List<GameUserInfoDto>,
    val savedStateJson: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameStartArgumentsDto) return false

        if (gameId != other.gameId) return false
        if (config != other.config) return false
        // List equality compares users element by element in order, so the same players in a
        // different order make the objects unequal.
        if (users != other.users) return false
        if (savedStateJson != other.savedStateJson) return false

        return true
    }

    override fun hashCode(): Int {
        var result = gameId.hashCode()
        result = 31 * result + config.hashCode()
        result = 31 * result + users.hashCode()
        // A null saved state adds 0, so a fresh start without saved JSON still gets a stable hash.
        result = 31 * result + (savedStateJson?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GameStartArgumentsDto(gameId=$gameId, config=$config, users=$users, savedStateJson=$savedStateJson)"
    }


}
