/*
 * Helpers that filter card lists by card name and remove cards from the front or back of a mutable
 * list, returning the removed cards.
 */
package app.card.rank

import app.card.rank.Card.CardName

fun typeMatcher(vararg types: CardName): (Card) -> Boolean {
    return { repo -> types.any { repo.name == it } }
}

fun MutableList<Card>.takeFirstN(count: Int): List<Card> {
    val takenCards = this.take(count).toList()
    // Removal goes by equality, so equal cards elsewhere in the list are removed too.
    this -= takenCards
    return takenCards
}

fun MutableList<Card>.takeLastN(count: Int): List<Card> {
    val takenCards = this.takeLast(count).toList()
    this -= takenCards
    return takenCards
}

fun List<Card>.filterByTypes(vararg name: CardName): List<Card> {
    return filter(typeMatcher(*name))
}

// The name the combination provider (cardgame.combinations) calls it by.
fun List<Card>.filterByCardName(vararg name: CardName): List<Card> = filterByTypes(*name)
