/*
 * Checks a played card against the follow-suit and trump rules of the trick on the table. validate
 * takes the suit to follow from the first card by position. A card of that suit can still be
 * rejected when trump was led and the player holds a higher trump, subject to the rule flag and,
 * in team mode, to who is winning. An off-suit card is rejected when the hand holds the led suit,
 * or when it holds trump and the card is not trump. hasHigherTrump compares the cards, and
 * isWinningPlayer asks teamsLogicProvider for the partner.
 */
package game.flow2

import app.card.rank.Card
import app.card.rank.Suit
import app.client.jass.JassTable
import app.validation.ValidationCode
import game.user.JassPlayer
import app.card.rank.getCardRank
import app.card.rank.getTrumpStrength
import gamelogic.GameLogicProvider
import table.CardOnTable
import table.CardOnTable.Companion.firstByPosition
import teams.TeamsLogicProvider

class DefaultCardValidator(
    private val teamsLogicProvider: TeamsLogicProvider,
    private val gameLogicProvider: GameLogicProvider,
) : CardValidator {

    override fun validate(playerCard: Card, player: JassPlayer, table: JassTable): ValidationCode? {
        val trump = table.gameInfo.round.trump
        val cards = player.cards
        val cardsOnTable = table.cardsOnTable
        // With no card on the table, any card is allowed.
        val firstCard = cardsOnTable.firstByPosition() ?: return null
        // The suit to follow is the suit of the first card played (by position, as findWinnerCard
        // takes it), not that of the card currently winning.
        val suit = firstCard.card.suit
        val currentSuit = playerCard.suit
        return if (currentSuit == suit) {
            // trumpWinner is the card winning the trick so far, as gameLogicProvider decides. It
            // serves both as the card to beat and for the partner check.
            val trumpWinner = gameLogicProvider.findWinnerCard(cardsOnTable, trump)
            // This is true only when the led suit equals trump, so trump is non-null by the time
            // the short-circuited hasHigherTrump call reaches requireNotNull.
            val winnerIsTrump = suit == trump
            // Outside team mode the higher-trump rule always applies. In team mode it is skipped
            // when trumpWinner was played by this player's partner.
            val winnerPlayerNotTeam = !table.config.playersMode.isTeamMode || (table.config.playersMode.isTeamMode && !isWinningPlayer(trumpWinner, player.playerId, table.players))
            if (table.config.rules.needToPutHigherTrump && winnerIsTrump && winnerPlayerNotTeam && hasHigherTrump(
                    trumpWinner.card,
                    playerCard,
                    cards,
                    requireNotNull(trump)
                )
            ) {
                ValidationCode.CARD_VALIDATION_HAS_HIGHER_TRUMP_CARD
            } else null
        } else {
            // For an off-suit card, holding any card of the led suit makes the play illegal.
            // Failing that, a hand with trump must play trump. For example, hearts led, no hearts
            // held, spades trump held, clubs played gives HAS_TRUMP_CARD; with neither hearts nor
            // trump, any card is allowed.
            if (cards.any { it.suit == suit }) {
                return ValidationCode.CARD_VALIDATION_HAS_SAME_CARD
            }
            if (cards.any { it.suit == trump }) {
                return if (currentSuit == trump) {
                    null
                } else ValidationCode.CARD_VALIDATION_HAS_TRUMP_CARD
            }
            null
        }
    }

    private fun hasHigherTrump(
        winCard: Card,
        playerCard: Card,
        gameCards: List<Card>,
        trump: Suit
    ): Boolean {
        // This is true only when the played card's rank value is below the winner's and the hand
        // holds another trump whose getTrumpStrength exceeds both the played card's and the
        // winner's.
        val cardRank = playerCard.getCardRank(trump, winCard.suit)
        val trumpRank = winCard.getCardRank(trump, winCard.suit)
        val higherTrump = cardRank < trumpRank && gameCards.find {
            val strength = it.getTrumpStrength(trump)
            it != playerCard && it.suit == trump && strength > playerCard.getTrumpStrength(trump) && strength > winCard.getTrumpStrength(
                trump
            )
        } != null
        return higherTrump
    }

    private fun isWinningPlayer(
        winCard: CardOnTable,
        playerId: String,
        players: List<JassPlayer>
    ): Boolean {
        // The result is true when winCard was played by the player that getPartner returns for
        // playerId.
        val winnerTeam = teamsLogicProvider.getPartner(playerId, players)
        return winCard.playerId == winnerTeam.playerId
    }
}
