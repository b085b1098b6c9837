package stats.events

/**
 * Статистика сыгранной игры
 */
data class GamePlayedStatEvent(
    val win : Boolean
) : ResultState
