/*
 * Maps each Bidding level to an index, from SUPER_EASY as 0 up to SUPER_HARD as 4.
 */
package app.game

fun Bidding.toIndex(): Int = when (this) {
    Bidding.SUPER_EASY -> 0
    Bidding.EASY -> 1
    Bidding.MEDIUM -> 2
    Bidding.HARD -> 3
    Bidding.SUPER_HARD -> 4
}
