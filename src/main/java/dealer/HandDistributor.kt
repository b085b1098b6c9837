/*
 * Splits cards among players in two steps. distributeInitialHands makes the first deal and picks
 * the trump card. distributeCards deals the rest once trump is chosen. addTrumpToCards decides
 * whether a hand gets the trump card.
 */
package dealer

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import settings.FormSettings
import game.user.JassPlayer

/**
 * Разделяет полученный набор карт между игроками
 */
interface HandDistributor {

    fun distributeInitialHands(
        cards: List<Card>,
        players: List<JassPlayer>,
        config: GameConfig
    ): FirstRoundCards

    fun distributeCards(
        cards: List<Card>,
        trumpCard: Card,
        selectedTrump: Suit,
        players: List<JassPlayer>,
        config: GameConfig
    ): SecondRoundCards

    fun addTrumpToCards(
        cards: List<Card>,
        options: FormSettings,
        config: GameConfig,
        trumpCard: Card,
    ): List<Card>
}
