package winners

import app.card.rank.Suit
import app.game.GameConfig
import app.scoring.ContractStatus
import app.scoring.PlayerPointsCalculatorDecorator
import app.scoring.PlayerPointsCalculatorModel

class PointsWinnersProviderImpl : PointsWinnersProvider {

    override fun getRoundWinners(
        status: ContractStatus,
        cells: List<PlayerPointsCalculatorDecorator>,
        trump: Suit,
    ): PlayerPointsCalculatorDecorator =
        cells.sortedWith(PlayerPointsCalculatorDecorator.RoundPointsComparator(status)).first()

    override fun getEarnedBiggestPointPlayer(
        status: ContractStatus,
        cells: List<PlayerPointsCalculatorDecorator>,
        trump: Suit,
    ): PlayerPointsCalculatorModel =
        cells.flatMap { it.playersPoints }
            .sortedWith(PlayerPointsCalculatorModel.PlayerRoundPointsComparator(status))
            .first()

    /**
     * The game is won by the cell with the most points (previous rounds included; on a tie the playing
     * side) once those reach the points of the game's [GameConfig.pointsMode].
     */
    override fun getGameWinners(
        status: ContractStatus,
        cells: List<PlayerPointsCalculatorDecorator>,
        trump: Suit,
        config: GameConfig,
    ): PlayerPointsCalculatorDecorator? =
        cells.sortedWith(PlayerPointsCalculatorDecorator.PointsComparator(status)).first()
            .takeIf { it.sumPoints(status) >= config.pointsMode.points }
}
