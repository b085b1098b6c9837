package app.game.history

/**
 * Отдельная запись истории.
 */
sealed class HistoryItem
