/*
 * Announces a trump suit as an expectant, identified by a required id string.
 */
package app.dto4

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("trump")
data class TrumpExpectantDto(
    @kotlinx.serialization.SerialName("id")
    override val id: String,
    @kotlinx.serialization.SerialName("suit")
    val suit: app.card.rank.Suit,
) : ExpectantDto()
