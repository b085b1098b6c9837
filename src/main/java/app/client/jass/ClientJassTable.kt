/*
 * Holds the snapshot of a table sent to a client: identifiers, version, configuration, seated
 * players, scene, cards on the table, bribes, an optional deck and the game info.
 */
package app.client.jass

import app.cards.Bribe
import app.cards.ClientCardDeck
import app.game.GameConfig
import time.Timestamp
import game.scene.ClientSceneInfo
import game.user.ClientJassPlayer
import table.CardOnTable

data class ClientJassTable(
    val id: String,
    val gameId: String,
    val version: String,
    val creationDate: Timestamp,
    val config: GameConfig,
    val players: List<ClientJassPlayer>,
    val sceneInfo: ClientSceneInfo,
    val cardsOnTable: List<CardOnTable>,
    val bribes: List<Bribe>,
    val cardDeck: ClientCardDeck?,
    val gameInfo: ClientGameInfo,
)
