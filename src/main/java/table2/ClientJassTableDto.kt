/*
 * Serializable client snapshot of a card table: identity, version, creation time, configuration,
 * players, scene and game info, plus optional cards on the table, bribes and deck.
 */
package table2

import app.dto.settings.ConfigDto
import app.scene.dto.ClientSceneInfoDto
import cards.dto.BribeDto
import cards.dto.CardDeckDto2
import games.jass.table.CardOnTableDto
import jass.player.dto.ClientJassPlayerDto
import kotlinx.serialization.Serializable

/**
 * Fields with a null default may be missing from the JSON and still decode; every other field must
 * be present.
 */
@Serializable
data class ClientJassTableDto(
    val id: String,
    val gameId: String? = null,
    val version: String,
    val creationDateMillis: Long,
    val config: ConfigDto,
    val players: List<ClientJassPlayerDto>,
    val sceneInfo: ClientSceneInfoDto,
    val cardsOnTable: List<CardOnTableDto>? = null,
    val bribes: List<BribeDto>? = null,
    val cardDeck: CardDeckDto2? = null,
    val gameInfo: ClientGameInfoDto
)

/**
 * The name the continue-game action and its mapper give the client table.
 */
typealias GameTableDto = ClientJassTableDto
