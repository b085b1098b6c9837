/*
 * Client-bound "start_new" action that carries the new and previous game ids, plus an inherited
 * aid that may be null.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("start_new")
data class StartNewGameToClientActionDto(
    val gameId: String,
    val previousGameId: String,
    override val aid: String?
) : ToClientAction()
