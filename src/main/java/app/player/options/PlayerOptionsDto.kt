/*
 * Holds one player's seat number, circle count and nullable per-round flags and counters as an
 * immutable value that kotlinx.serialization encodes under a fixed serial name.
 */
package app.player.options

import settings.FormSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class serial name and the three property SerialName overrides fix the encoded keys, so
 * renaming these Kotlin properties does not change the serialized form.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.options.PlayerOptionsDto")
data class PlayerOptionsDto(
    val numberOfCircle: FormSettings.CircleCount,
    val isGameCreator: Boolean?,
    val playerNumber: Int,
    val isGameWinner: Boolean?,
    val isShuffleCards: Boolean?,
    @SerialName("isPartyWinner")
    val isRoundWinner: Boolean?,
    val isWonCardLot: Boolean?,
    val isEarnedBiggestPointInLastGame: Boolean?,
    @SerialName("countOfBytes")
    val failedContractsCount: Int?,
    val sentVoicesCount: Int?,
    @SerialName("isGotBribe")
    val isGotLastBribe: Boolean?,
    val isChoseSuit: Boolean?,
    val isChoseSuitInLastGame: Boolean?
) {
    companion object;
}
