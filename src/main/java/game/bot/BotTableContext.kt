package game.bot

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import settings.FormSettings

/**
 * What a bot knows when it names a trump: its options (trade circle, shuffler), the game config,
 * the suit on offer and its cards.
 */
class BotTableContext(
    val formSettings: FormSettings,
    val game: GameConfig,
    val currentSuit: Suit,
    val cards: List<Card>,
)
