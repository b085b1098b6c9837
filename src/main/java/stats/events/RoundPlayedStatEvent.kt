package stats.events

/**
 * Статистика сыгранной раздачи
 */
data class RoundPlayedStatEvent(
    val committed : Boolean,
    val win : Boolean,
    val playerWin : Boolean
) : ResultState
