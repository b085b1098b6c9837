package game.expectant

import app.model.Combination

/**
 * The combination-choice expectant of one player.
 */
data class ExpectantCombination(
    val id: String,
    val playerId: String,
    val isAnnounced: Boolean,
    val combinations: List<Combination>,
)
