/*
 * Per-player hand statistics: lucky factors for the game and the round, plus combination counts.
 */
package viewmodel

data class PlayerHandMetadataViewModel(
    val playerId: String,
    val gameLuckyFactor: Float,
    val roundLuckyFactor: Float,
    val combinations: Int,
    val acceptedCombinations: Int
)
