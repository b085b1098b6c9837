package app.game

import kotlinx.serialization.Serializable

/**
 * Length of a game: it is won by reaching [points], which is also the value of SEVEN_IN_ROW (a run of seven
 * wins the game). A total above [maxPoints] cannot be reached in a real game, and scoring logs it as wrong.
 */
@Serializable
enum class PointsMode(val points: Int, val maxPoints: Int) {
    SMALL(301, 602),
    MEDIUM(501, 1002),
    BIG(1001, 2002),
    TEST(51, 102),
}
