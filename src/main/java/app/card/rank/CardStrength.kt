package app.card.rank

/** Points of the card: its trump points in the [trump] suit, else its plain points. */
fun Card.getCardPoints(trump: Suit?): Int = if (suit == trump) name.trumpPoints else name.points

// The plain-function form the points calculator (app.scoring) calls.
fun cardPoints(card: Card, trump: Suit?): Int = card.getCardPoints(trump)

/**
 * Value of the card for balancing hands: its points, doubled when it is a master card of its suit in [hand],
 * that is when the hand also holds every stronger card of that suit, so the card is a sure trick.
 */
fun Card.getCardPointsByValue(trump: Suit?, hand: List<Card>): Int {
    val isTrump = suit == trump
    val strength = if (isTrump) name.trumpStrength else name.strength
    val isMaster = Card.CardName.entries
        .filter { (if (isTrump) it.trumpStrength else it.strength) > strength }
        .all { Card.of(suit, it) in hand }
    val points = getCardPoints(trump)
    return if (isMaster) points * 2 else points
}

/** Strength of the card as trump (1 for SEVEN up to 8 for JACK), 0 when it is not of the [trump] suit. */
fun Card.getTrumpStrength(trump: Suit?): Int = if (suit == trump) name.trumpStrength else 0

/**
 * Rank of the card in a trick led with [leadSuit]: any trump ranks above every other card (by trump strength),
 * a card of the lead suit ranks by its plain strength, and any other card ranks 0 and cannot win.
 */
fun Card.getCardRank(trump: Suit?, leadSuit: Suit): Int = when (suit) {
    trump -> TRUMP_RANK_OFFSET + name.trumpStrength
    leadSuit -> name.strength
    else -> 0
}

private const val TRUMP_RANK_OFFSET = 10
