/*
 * Groups the cards on the table into one record that compares by value.
 */
package app.cards

import table.CardOnTable

data class Bribe(
    val cards: List<CardOnTable>
)
