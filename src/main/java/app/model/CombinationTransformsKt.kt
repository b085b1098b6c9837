package app.model

import app.game.GameConfig
import app.hand.CombinationRecord
import app.reason.Reason
import game.user.JassPlayer
import game.user.PlayablePlayer

fun CombinationDetails.withNewReasons(newReasons: List<Reason> = emptyList()) : Combination {
    // Sorting decides the final order; toSet drops duplicates and keeps the sorted order.
    val reasons = newReasons + reasons
    return Combination(id, type, cards, reasons.sorted().toSet())
}

fun Combination.advanceState(player: JassPlayer, config: GameConfig, players: List<PlayablePlayer>, newState: CombinationState, newReason: String? = null) : CombinationDetails {
    // Reasons already stored on the player under this id are merged; if none is found, nothing is
    // added.
    val current = player.points.combinations.filterById(id).firstOrNull()
    val points = Combinable.getCombinationPoints(type, config)
    val num = CombinationDetails.findNumberOfPlayer(player.playerId, players)
    val reasons = current?.reasons.orEmpty() + reasons
    return CombinationDetails(id, type, state = newState, reasons = reasons.sorted().toSet(), cards = cards, points = points, numberOfPlayer = num, comment = newReason)
}

/**
 * Defaults to points, or 0 when points is null.
 */
fun CombinationDetails.withValue(value: Float = points?.toFloat() ?: 0F) =
    CombinationRecord(id, type, this.state, value)
