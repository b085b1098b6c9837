/*
 * Sealed serializable root for point clauses; its subclasses encode polymorphically with a type
 * discriminator.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PointClauseDto")
sealed class PointClauseDto
