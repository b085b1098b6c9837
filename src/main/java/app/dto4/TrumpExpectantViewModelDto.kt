/*
 * Pairs a required trump expectant with an optional isFirstSuitCirclePassed flag that decodes to
 * null when the field is absent.
 */
package app.dto4

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("games.jass.logic.client.data.models.serializable.TrumpExpectantViewModelDto")
data class TrumpExpectantViewModelDto(
    @kotlinx.serialization.SerialName("expectant")
    val expectant: TrumpExpectantDto,
    @kotlinx.serialization.SerialName("isFirstSuitCirclePassed")
    val isFirstSuitCirclePassed: Boolean? = null,
)
