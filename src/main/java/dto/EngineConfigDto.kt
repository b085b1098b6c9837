package dto

import app.clientconfig.dto.ClientConfigDto
import app.clientconfig.dto.GameClientConfigDto
import app.model.serializable.CoreConfigDto
import data.models.serializable.DealerConfigDto
import data.models.serializable.EngineBotConfigDto
import data.models.serializable.EngineLogicConfigDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Единый конфиг движка.
 */
@Serializable
@SerialName("com.zenvevan.plugin.data.models.serializable.EngineConfigDto")
data class EngineConfigDto(
    val gameId: String,
    val currentPlayerId: String,
    val clientConfig: ClientConfigDto,
    val coreConfig: CoreConfigDto? = null,
    val dealerConfig: DealerConfigDto? = null,
    val engineLogicConfig: EngineLogicConfigDto? = null,
    val engineBotConfig: EngineBotConfigDto? = null,
    val gameClientConfig: GameClientConfigDto? = null
)
