/*
 * Pairs an id with an integer count for a card deck request.
 */
package app.carddeck

data class CardDecksRequestUserData(
    val id: String,
    val count: Int
)
