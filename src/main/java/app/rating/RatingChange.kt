/*
 * Holds a rating before and after a change with hand-written equality, hashing and toString;
 * toPlayerRatingChange attaches a player id to it.
 */
package app.rating

class RatingChange(
    val oldRating: Double,
    val newRating: Double
) {

    /**
     * False when both ratings are equal, so an unchanged rating is not an increase.
     */
    val isRatingIncreased: Boolean
        get() = oldRating < newRating


    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is RatingChange -> false
        oldRating.compareTo(other.oldRating) != 0 -> false
        newRating.compareTo(other.newRating) != 0 -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = oldRating.hashCode()
        result = 31 * result + newRating.hashCode()
        return result
    }

    override fun toString(): String = "Achievements(" +
            "oldRating=$oldRating, " +
            "newRating=$newRating" +
            ")"

}
