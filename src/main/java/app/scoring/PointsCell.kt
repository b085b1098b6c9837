/*
 * Groups several players' points cells with the round's contract state and sums each points field
 * over all of them; totalPoints is the same total as totalFinalGamePoints.
 */
package app.scoring

import app.player2.ContractState
import game.player.Player

data class PointsCell(
	val playersPoints: List<PlayerPointsCell>,
	val roundContractState: ContractState
): Player {

	/**
	 * Takes the first player's id, so an empty playersPoints makes this throw
	 * NoSuchElementException.
	 */
	override val playerId: String
		get() = playersPoints.first().playerId

	val totalBeforeEarnedPoints: Int
		get() = playersPoints.sumOf { it.beforeEarnedPoints }
	val totalRoundEarnedPoints: Int
		get() = playersPoints.sumOf { it.earnedCardsPoints }
	val totalFinalGamePoints: Int
		get() = playersPoints.sumOf { it.finalGamePoints }

	// The name the scene factory (scenes.SceneFactory) checks the total by.
	val totalPoints: Int
		get() = totalFinalGamePoints
	val totalFinalRoundPoints: Int
		get() = playersPoints.sumOf { it.finalRoundPoints }

	fun hasPlayer(playerId: String): Boolean {
		return playersPoints.any { it.playerId == playerId }
	}
}
