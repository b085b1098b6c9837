/*
 * List helpers that find, filter and step through players by id using one shared id predicate;
 * lists of Table can also be narrowed to live rounds.
 */
package game.player

import app.util.indexOfFirst
import app.util.nextMatchOrFirst
import app.util.previousMatchOrLast
import errors.BotException

/**
 * Curried, so each call builds a predicate for one id.
 */
val idMatcher: (String) -> (Player) -> Boolean = { id -> { it -> it.playerId == id } }
val liveMatcher = { it: Table -> it.state.isLive() }
fun <T : Player> List<T>.filterById(id: String): List<T> = filter(idMatcher(id))
fun <T : Table> List<T>.filterLive() = filter(liveMatcher)
/**
 * Throws BotException when no player, or more than one, has the id.
 */
fun <T : Player> List<T>.requirePlayerById(id: String): T = singleOrNull(idMatcher(id))
    ?: throw BotException("Can't find player by id:$id, in $this")

@JvmName("playersIndexOf")
fun <T : Player> List<T>.indexOf(playerId: String): Int = indexOfFirst(idMatcher(playerId))

@JvmName("playersIndices")
fun List<Player>.indices() = mapIndexed { i, player -> PlayerIndex(player.playerId, i) }

@JvmName("nextPlayer")
fun <T : Player> List<T>.next(playerId: String) = nextMatchOrFirst(idMatcher(playerId))

@JvmName("previousPlayer")
fun <T : Player> List<T>.previous(playerId: String) = previousMatchOrLast(idMatcher(playerId))
