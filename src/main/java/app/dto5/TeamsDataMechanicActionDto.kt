/*
 * Serializable "teams" record carrying two string lists, one per team.
 */
package app.dto5

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("teams")
data class TeamsDataMechanicActionDto(val team1: List<String>, val team2: List<String>) : app.dto5.MechanicActionDto()
