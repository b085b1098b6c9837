package viewmodel

import app.card.rank.Card

/**
 * Состояние карты для отрисовки в UI.
 *
 * @property enabled `True` - отрисовывать карту c учетом [includeCards]. `False` - карта блокируется.
 * @property includeCards Фильтр по карте: если заполнено, то [includeCards] содержит карты, которые будут
 * блокированы в UI.
 */
data class CardStateViewModel(
    val enabled: Boolean,
    val includeCards: List<Card>? = null
) {
    /**
     * @return `True` - нужно показать карту как блокируемую (только на чтение).
     */
    fun includesCard(card: Card): Boolean {
        // False when disabled or when includeCards is null; the "== true" check turns a null list
        // into false.
        return enabled && includeCards?.contains(card) == true
    }
}
