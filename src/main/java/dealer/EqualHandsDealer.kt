package dealer

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import game.user.JassPlayer

/**
 * Перераспределяет карты между руками игроков
 */
interface EqualHandsDealer {

    /**
     * Распределяет руки раздачи
     *
     * @param playersCards руки игроков, на руках которых равномерно надо перераспределить карты
     * @param allPlayers список всех игроков
     * @param selectedTrump выбранный козырь
     */
    fun distributeEqualHands(
        playersCards: List<PlayerHand>,
        allPlayers: List<JassPlayer>,
        selectedTrump: Suit,
        config: GameConfig,
    ): Map<String, List<Card>>
}
