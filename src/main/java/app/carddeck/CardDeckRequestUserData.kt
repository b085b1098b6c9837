/*
 * Holds the players taking part in one game, plus that game's id.
 */
package app.carddeck

data class CardDeckRequestUserData(
    val players: List<UserInfoData>,
    val gameId: String
)
