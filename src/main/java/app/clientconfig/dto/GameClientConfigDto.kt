package app.clientconfig.dto

import kotlinx.serialization.Serializable

/**
 * Client switches of the engine config; an absent flag decodes as null and is read as false.
 */
@Serializable
data class GameClientConfigDto(
    val validateSceneActiveState: Boolean? = null,
    val validateCardOnMove: Boolean? = null,
    val validateExpectantActions: Boolean? = null,
    val isAutoStepCurrentPlayer: Boolean? = null,
    val areOpponentsCardsOpened: Boolean? = null,
)
