package dealer

import game.user.JassPlayer

/**
 * Unreversed, ignored players sort first and, within a group, higher hand factor comes first. With
 * reverse = true this yields non-ignored players by ascending factor, then ignored ones.
 */
class HappinessComparator(
    private val reverse: Boolean,
    private val ignorePlayers: Set<String>,
) : Comparator<JassPlayer> {
    override fun compare(a: JassPlayer, b: JassPlayer): Int {
        return if (this.reverse) compareIgnoredThenPoints(b, a) else compareIgnoredThenPoints(a, b)
    }

    private fun compareIgnoredThenPoints(a: JassPlayer, b: JassPlayer): Int {
        // Handle ignore status first
        if (ignorePlayers.contains(a.playerId) && ignorePlayers.contains(b.playerId)) {
            val aPoints = a.hand.factor
            val bPoints = b.hand.factor
            return when {
                aPoints < bPoints -> 1
                aPoints > bPoints -> -1
                else -> 0
            }
        }

        if (!ignorePlayers.contains(a.playerId) && !ignorePlayers.contains(b.playerId)) {
            val aPoints = a.hand.factor
            val bPoints = b.hand.factor
            return when {
                aPoints < bPoints -> 1
                aPoints > bPoints -> -1
                else -> 0
            }
        }

        // Exactly one of the pair is ignored, and that one sorts first.
        return if (ignorePlayers.contains(a.playerId)) -1 else 1
    }
}
