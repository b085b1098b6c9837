/*
 * Pairs a points value with a list of player strings and does not extend HistoryItem.
 */
package app.game.history

data class PointItem(
    val players: List<String>,
    val points: Int
)
