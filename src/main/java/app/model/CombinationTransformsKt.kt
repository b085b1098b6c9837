/*
 * Converts between combination forms. Details become a shown Combination with merged reasons. A
 * Combination becomes details in a new state, with points taken from the config and the player's
 * number. Details also become a record that carries a float value.
 */
package app.model

import app.game.GameConfig
import app.hand.CombinationRecord
import reason.CombinationReason
import game.user.JassPlayer
import game.user.PlayablePlayer

fun CombinationDetails.toCombination(newReasons: List<CombinationReason> = emptyList()) : Combination {
    // New reasons come first. After sorting, toSet drops duplicates and keeps the sorted order.
    val reasons = newReasons + reasons
    return Combination(id, type, cards, reasons.sorted().toSet())
}

fun Combination.advanceState(player: JassPlayer, config: GameConfig, players: List<PlayablePlayer>, newState: CombinationState, newReason: String? = null) : CombinationDetails {
    // Looks up the player's stored entry with the same id. If there is none, only this
    // combination's own reasons carry over.
    val current = player.points.combinations.filterById(id).firstOrNull()
    val points = Combinable.getCombinationPoints(type, config)
    val num = CombinationDetails.findNumberOfPlayer(player.playerId, players)
    val reasons = current?.reasons.orEmpty() + reasons
    return CombinationDetails(id, type, state = newState, reasons = reasons.sorted().toSet(), cards = cards, points = points, numberOfPlayer = num, reason = newReason)
}

/**
 * By default the value is the points as a float, or 0 when points is null.
 */
fun CombinationDetails.withValue(value: Float = points?.toFloat() ?: 0F) =
    CombinationRecord(id, type, this.state, value)

/** The combination as shown to players, without the reasons it won or was set aside. */
fun CombinationDetails.withoutReasons(): Combination = Combination(id, type, cards, emptySet())
