/*
 * Models the full server-side state of one table: configuration, players and spectators, scene,
 * cards in play, decks and game progress. The game history supplies the game id and the game start
 * time. Derived properties only read these fields, and createEmpty builds a waiting table with no
 * deck and zeroed game info. Deck reads give null-based answers when there is no deck, except
 * cardDeckOrThrow, which fails with BotException.
 */
package app.client.jass

import app.card.rank.Suit
import app.cards.Bribe
import app.cards.CardDeck
import app.game.GameConfig
import app.game.history.GameHistory
import kotlinx.datetime.Clock
import time.Timestamp
import game.player.ConnectionState
import game.player.GameUserInfo
import game.scene.SceneInfo
import game.user.JassPlayer
import game.user.Spectator
import game.user.filterInactive
import table.CardOnTable
import errors.BotException
import kotlin.time.Duration

data class JassTable(
    val id: String,
    val version: String,
    val createdAt: Timestamp,
    val config: GameConfig,
    val players: List<JassPlayer>,
    val spectators: List<Spectator>,
    val sceneInfo: SceneInfo,
    val cardsOnTable: List<CardOnTable>,
    val bribes: List<Bribe>,
    val cardDeck: CardDeck?,
    val requestedCardDecks: List<CardDeck>,
    val gameInfo: GameInfo,
    val gameHistory: GameHistory,
) {
    /**
     * Use this only where a deck must already exist; a table from createEmpty has none, so this
     * throws until cardDeck is set.
     */
    val cardDeckOrThrow: CardDeck
        get() = cardDeck ?: throw BotException("Card deck can't be null")

    val tableId: String
        get() = id

    val gameCreatedAt: Timestamp
        get() = gameHistory.createdAt
    // Time elapsed since the game history was created.
    val gameCreatedAtMillis: Duration
        get() = Clock.System.now().minus(gameCreatedAt)
    val gameId: String
        get() = gameHistory.gameId
    /**
     * The round's trump wins; otherwise it falls back to the suit of the deck's trump card, and it
     * is null when neither exists, for example before any deck is set.
     */
    val trumpSuit: Suit?
        get() = gameInfo.round.trump ?: cardDeck?.trumpCard?.suit
    /**
     * Pairs each playerId with its current connection state (null without a connection), in
     * players order.
     */
    val playerNamesAndStates: List<Pair<String, ConnectionState?>>
        get() = players.map { it.playerId to it.state.connection?.state }
    val playerSeats: Array<GameUserInfo>
        get() = players.map { it.userInfo }.toTypedArray()
    val hasCardDeck: Boolean
        get() = cardDeck != null
    /**
     * True only if players remain after filterInactive; an empty players list gives false.
     */
    val hasPlayers: Boolean
        get() = players.filterInactive().isNotEmpty()

    override fun toString(): String {
        // Spectators and requestedCardDecks are never printed, and cardsOnTable and bribes are
        // left out when empty, because takeIf yields null and listOfNotNull drops it.
        return "JassTable(" + listOfNotNull(
            "id='$id'",
            "version='$version'",
            "createdAt=$createdAt",
            "config=$config",
            "players=$players",
            "sceneInfo=$sceneInfo",
            "cardsOnTable=$cardsOnTable".takeIf { cardsOnTable.isNotEmpty() },
            "bribes=$bribes".takeIf { bribes.isNotEmpty() },
            "cardDeck=$cardDeck",
            "gameInfo=$gameInfo",
            "gameHistory=$gameHistory",
        ).joinToString() + ")"
    }

    companion object {
        fun createEmpty(
            tableId: String,
            gameId: String,
            version: String,
            config: GameConfig,
            players: List<JassPlayer>,
            spectators: List<Spectator>,
        ): JassTable {
            // One instant is shared by the table and its game history, so both creation times
            // match; GameInfo.createInitial reads the clock on its own.
            val date = Clock.System.now()

            return JassTable(
                id = tableId,
                version = version,
                createdAt = date,
                config = config,
                players = players,
                spectators = spectators,
                sceneInfo = SceneInfo(sceneId = "WAITING"),
                cardsOnTable = emptyList(),
                bribes = emptyList(),
                cardDeck = null,
                requestedCardDecks = emptyList(),
                gameInfo = GameInfo.createInitial(),
                gameHistory = GameHistory.create(gameId, date),
            )
        }
    }
}
