/*
 * A player profile read and written by kotlinx.serialization, with every field nullable.
 */
package app.player.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the class path; rating, is_bot and lucky_factor have no defaults, so
 * input must hold them, even as null.
 */
@Serializable
@SerialName("com.zenvevan.data.models.serializable.player.GameUserInfoDto")
data class GameUserInfoDto(
    val playerId: String? = null,
    val uid: String? = null,
    val name: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val photo: String? = null,
    val rating: Double?,
    @SerialName("is_bot") val isBot: Boolean?,
    @SerialName("lucky_factor") val initialLuckyFactor: Float?,
)
