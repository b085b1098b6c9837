package app.game.history

import time.Timestamp

/**
 * Запись начисленных очков.
 */
data class PointsItem(
    val points: List<PointItem>,
    val createdAt: Timestamp
): HistoryItem()
