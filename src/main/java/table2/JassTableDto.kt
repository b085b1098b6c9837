/*
 * Bundles a table's whole state for serialization: identity, config, players, spectators, scene,
 * cards in play, deck and the nested game info. The nullable fields can be null, which is distinct
 * from an empty list.
 */
package table2

import app.dto.settings.ConfigDto
import app.dto3.GameHistoryDto
import app.scene.dto.SceneInfoDto
import cards.dto.BribeDto
import cards.dto.CardDeckDto
import games.jass.table.CardOnTableDto
import jass.player.dto.JassPlayerDto
import jass.player.dto.SpectatorDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the type name used in the encoded data, so moving or renaming this Kotlin
 * class does not change that name.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.JassTableDto")
data class JassTableDto(
    val id: String,
    val version: String,
    val createdAt: String,
    val config: ConfigDto,
    val players: List<JassPlayerDto>,
    val spectators: List<SpectatorDto>?,
    val sceneInfo: SceneInfoDto,
    val cardsOnTable: List<CardOnTableDto>?,
    val bribes: List<BribeDto>?,
    val cardDeck: CardDeckDto?,
    val requestedCardDecks: List<List<Int>>?,
    val gameInfo: GameInfoDto,
    val gameHistory: GameHistoryDto?,
)
