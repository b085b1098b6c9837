/*
 * Records the last bribe: who put the first card, who took the bribe, and the cards.
 */
package viewmodel

import game.player.GameUserInfo

data class LastBribeViewModel(
    val whoPutFirstCardUser: GameUserInfo,
    val whoGotBribeUser: GameUserInfo,
    val cards: List<CardOnTableViewModel>
)
