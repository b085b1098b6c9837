package dealer

import app.card.rank.Card
import app.carddeck.CardDeckRequestUserData
import app.round.PreviousRound

/**
 * Создает колоду, обеспечивает выдачу колоды для раздачи
 */
interface CardDeckFactory {
    /**
     * Создает перемешанную колоду в зависимости от дилера в настройках
     */
    suspend fun createShuffledCardDeck(
        previousRound: PreviousRound?,
        approximateRoundCountForGame: Int,
        userData: CardDeckRequestUserData,
        dealerStrategy: DealerStrategy?,
        requestedCards: List<Card>?,
    ): List<Card>

    /**
     * Сдает указанное количество карт
     */
    fun drawCards(count: Int): List<Card>

    /**
     * Создает стандартную перемешанную колоду
     * @param previousCards колода карт, которую надо использовать в текущей раздаче, если нет, то создастся новая
     * перемешанная колода
     */
    fun createStandardShuffledCardDeck(previousCards: List<Card>? = null): List<Card>
}
