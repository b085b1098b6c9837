/*
 * Sealed root for statistics events; each subclass's serial name selects its concrete type.
 */
package app.dto4

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("games.jass.logic.client.data.models.serializable.StatisticsEventDto")
sealed class StatisticsEventDto
