package app.card

import app.card.rank.Card

/*
 * The other call forms of the card id mappers of ModelMappers.kt that the mappers use:
 * toIdValue(id) / idValueOf(id) and fromIdValue(card) as plain functions, and the reverse
 * receivers (an id's fromIdValue() is its card, a card's toIdValue() its id).
 */

fun toIdValue(id: Int): Card = id.toIdValue()

fun idValueOf(id: Int): Card = id.toIdValue()

fun fromIdValue(card: Card): Int = card.fromIdValue()

fun Int.fromIdValue(): Card = toIdValue()

fun Card.toIdValue(): Int = fromIdValue()
