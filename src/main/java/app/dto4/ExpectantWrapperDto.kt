/*
 * Pairs one mechanic action of type T with an id and an optional finished flag.
 */
package app.dto4

import app.dto5.MechanicActionDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isFinished defaults to null, so input may omit it.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.ExpectantWrapperDto")
class ExpectantWrapperDto<T : MechanicActionDto>(
    val id: String,
    val action: T,
    val isFinished: Boolean? = null
)
