/*
 * Announces team assignments as an expectant; the id and both team lists are required, so decoding
 * fails without them.
 */
package app.dto4

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("teams")
data class TeamsDataExpectantDto(
    @kotlinx.serialization.SerialName("id")
    override val id: String,
    @kotlinx.serialization.SerialName("team1")
    val team1: List<String>,
    @kotlinx.serialization.SerialName("team2")
    val team2: List<String>,
) : ExpectantDto()
