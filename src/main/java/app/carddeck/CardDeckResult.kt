/*
 * Groups integer card decks with response text, an id and an optional signature.
 */
package app.carddeck

data class CardDeckResult(
    val cardDecks: List<List<Int>>,
    val responseText: String,
    val id: String,
    val signature: String?,
)
