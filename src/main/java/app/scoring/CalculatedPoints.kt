package app.scoring

/**
 *  Result of calculating points data class
 * */
public data class CalculatedPoints(
    val earnedBiggestPoint: String,

    val roundWinners: List<String>,

    val gameWinners: List<String>?,

    val roundMaxPoint: Int,

    val points: List<PointsCell>
)
