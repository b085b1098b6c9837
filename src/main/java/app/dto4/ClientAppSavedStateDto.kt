/*
 * Serializable saved state pairing a table with a client state; neither has a default, so decoding
 * fails when either is missing.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import table2.JassTableDto

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.ClientAppSavedStateDto")
data class ClientAppSavedStateDto(
    val table: JassTableDto,
    val clientState: ClientStateDto,
)
