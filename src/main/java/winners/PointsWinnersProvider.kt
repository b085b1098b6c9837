package winners

import app.card.rank.Suit
import app.game.GameConfig
import app.scoring.ContractStatus
import app.scoring.PlayerPointsCalculatorDecorator
import app.scoring.PlayerPointsCalculatorModel

/** Picks the winners of a settled round from its point cells. */
interface PointsWinnersProvider {

    /** The cell with the most round points. */
    fun getRoundWinners(
        status: ContractStatus,
        cells: List<PlayerPointsCalculatorDecorator>,
        trump: Suit,
    ): PlayerPointsCalculatorDecorator

    /** The player with the most round points. */
    fun getEarnedBiggestPointPlayer(
        status: ContractStatus,
        cells: List<PlayerPointsCalculatorDecorator>,
        trump: Suit,
    ): PlayerPointsCalculatorModel

    /** The leading cell once it has reached the game's points, else null (the game goes on). */
    fun getGameWinners(
        status: ContractStatus,
        cells: List<PlayerPointsCalculatorDecorator>,
        trump: Suit,
        config: GameConfig,
    ): PlayerPointsCalculatorDecorator?
}
