package data.models.serializable

import kotlinx.serialization.Serializable

/**
 * Engine logic switches of the engine config; every field is optional and decodes as null when
 * absent.
 */
@Serializable
data class EngineLogicConfigDto(
    val supportBackwardActions: Boolean? = null,
    val validateTestMode: Boolean? = null,
    val verboseGameHistory: Boolean? = null,
    val gameHistoryAnalytics: Boolean? = null,
    val validateFromClientActionTags: Boolean? = null,
    val validateIfMainThread: Boolean? = null,
    val playerTimeoutFactorToFinishStep: Double? = null,
    val openRoomIfFinished: Boolean? = null,
    val minPlayersToOpenRoom: Int? = null,
)
