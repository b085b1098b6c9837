/*
 * Describes a played round as a statistics event; its three flags default to null, so JSON lacking
 * them still decodes.
 */
package app.dto4

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("partyPlayed")
data class RoundPlayedStatEventDto(
    @kotlinx.serialization.SerialName("committed")
    val committed: Boolean? = null,
    @kotlinx.serialization.SerialName("win")
    val win: Boolean? = null,
    @kotlinx.serialization.SerialName("playerWin")
    val playerWin: Boolean? = null,
) : StatisticsEventDto()
