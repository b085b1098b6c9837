/*
 * Converts round results, players, tricks and game info into view models for the UI. Round
 * summaries go through toRoundSummaryViewModel: it sorts each player's combinations into earned,
 * bonus and rejected-Bela clauses with sumClauses, then attaches badges from createBadges. Player
 * ids are turned into user info with requirePlayerById against the supplied players list. Table
 * cards get their index from indexOfPlayer, so a card's index is its owner's place in that list.
 */
package viewmodel

import app.client.state.GameInfoState
import app.client.state.LastBribeState
import app.game.GameConfig
import app.game.history.PointItem
import app.message.RoundPoints
import app.model.CombinationDetails
import app.model.CombinationState
import app.model.filterBela
import app.model.filterByType
import app.model.filterPenalty
import app.model.filterPenaltyLastBribe
import app.model.toCombination
import app.player2.ContractState
import app.round.Round
import app.scoring.PointsCell
import G5.CardPayload
import app.card.rank.getCardPoints
import game.player.indexOf
import game.player.requirePlayerById
import game.user.JassPlayer
import table.CardOnTable
import game.player.Player
import app.card.rank.cardPoints

/**
 * Создает значки для UI на основе [PointsCell], который формируется по результатам раунда.
 */
internal fun PointsCell.createBadges(countOfBytes: Int, gameWinner: List<String>?): List<Badge> {
    val result = mutableListOf<Badge>()
    // A fulfilled contract adds no badge, a failed one adds a byte badge, and a controversial one
    // adds a hanging-byte badge.
    when (roundContractState) {
        ContractState.FULFILLED -> Unit
        ContractState.FAILED -> {
            // A count above one uses N_BYTE with the count, so 3 gives Badge(N_BYTE, 3); a count
            // of 1 or less gives plain BYTE with no count.
            if (countOfBytes > 1) {
                result += Badge(BadgeType.N_BYTE, countOfBytes)
            } else {
                result += Badge(BadgeType.BYTE)
            }
        }
        ContractState.CONTROVERSIAL -> result += Badge(BadgeType.HANGING_BYTE)
    }
    // Collects every player's combinations, treating a null list as empty; any number of rejected
    // combinations still yields only one badge.
    var rejectedCombinations: List<CombinationDetails> = mutableListOf()
    for (points in this.playersPoints) {
        rejectedCombinations += points.combinations ?: emptyList()
    }
    rejectedCombinations = rejectedCombinations.filterByType(arrayOf(CombinationState.REJECTED))
    if (rejectedCombinations.isNotEmpty()) result += Badge(BadgeType.REJECTED_COMBINATIONS)
    // WINNER is added only when hasPlayer holds for each winner id; an empty list passes all() and
    // also adds it.
    if (gameWinner != null && gameWinner.all { hasPlayer(it) }) {
        result += Badge(BadgeType.WINNER)
    }
    return result
}

/**
 * Turns each combination into a clause and folds them with PointClause.plus; an empty list gives
 * null instead of a zero clause.
 */
private fun List<CombinationDetails>.sumClauses(): PointClause? {
    return map { CombinationPointClause(it.toCombination(), it.points) }
        .reduceOrNull(PointClause::plus)
}

/**
 * Builds a player's round row; the trump is shown only when options.showTrump is set, and the
 * current flag is true when currentPlayerId matches.
 */
internal fun JassPlayer.toRoundPlayerViewModel(
    currentPlayerId: String,
    round: Round,
    isRatingUp: Boolean?
): PlayerViewModel {
    // Без козыря очки карт не считаются
    val trump = round.trumpOrNull
    val count = if (trump != null) this.points.cards.sumOf { cardPoints(it, trump) } else 0
    return PlayerViewModel(
        this.userInfo,
        round.trumpOrNull.takeIf { options.showTrump },
        options.isActive,
        currentPlayerId == playerId,
        options.isReady,
        count,
        isRatingUp
    )
}

/**
 * Copies the player's state fields into the view model; the connection state is null when the
 * player has no connection.
 */
internal fun JassPlayer.toStateViewModel() = PlayerStateViewModel(
    this.playerId,
    this.state.tag,
    this.state.state,
    this.state.connection?.state,
    this.state.startFrom,
    this.state.playerTurnTimeout,
    this.state.waitPlayerUntilTime
)

/**
 * The index is passed through unchanged; toTrickViewModel supplies the owner's place in the
 * players list.
 */
internal fun CardOnTable.toCardOnTableViewModel(
    index: Int,
    cardPayload: CardPayload? = null
) = CardOnTableViewModel(
    index,
    this.playerId,
    this.position,
    this.card,
    cardPayload
)

/**
 * Null points give null round points, and the chooser and shuffler ids are resolved only when
 * present.
 */
internal fun GameInfoState.toGameViewModel(
    config: GameConfig,
    players: List<JassPlayer>,
    points: List<PointItem>?
) = GameInfoViewModel(
    trump,
    config.pointsMode,
    config.playersMode,
    points?.map { RoundPoints(it.players.map { player -> players.requirePlayerById(player).userInfo }, it.points) },
    whoChoseSuitPlayerId?.let { id -> players.requirePlayerById(id).userInfo },
    whoShuffleCardsPlayerId?.let { id -> players.requirePlayerById(id).userInfo },
    config.rulesSetType
)

/**
 * Each trick card's index is its owner's position in players, found with indexOfPlayer.
 */
internal fun LastBribeState.toTrickViewModel(players: List<JassPlayer>) = LastBribeViewModel(
    players.requirePlayerById(whoPutFirstCardPlayerId).userInfo,
    players.requirePlayerById(whoGotBribePlayerId).userInfo,
    cards.map { it.toCardOnTableViewModel(players.indexOfPlayer(it.playerId)) }
)

internal fun PointsCell.toRoundSummaryViewModel(
    players: List<JassPlayer>,
    gameWinner: List<String>?
): RoundSummaryViewModel {
    // The first entry's player supplies countOfBytes for the badges, so playersPoints must not be
    // empty, or first() throws.
    val value = players.requirePlayerById(playersPoints.first().playerId)
    // Earned points are the raw card total plus clauses from filterPenaltyLastBribe combinations
    // in the ACCEPTED or CANCELED state.
    return RoundSummaryViewModel(
        playersPoints.map { points ->
            val earnedCardsPoints =
                ValuePointClause(points.earnedCardsPoints).plus(
                    (points.combinations ?: emptyList()).filterPenaltyLastBribe().filterByType(
                        arrayOf(CombinationState.ACCEPTED, CombinationState.CANCELED)
                    ).sumClauses()
                )
            // Bonuses keep filterPenalty combinations only when they are ACCEPTED, and are null
            // when none remain.
            val bonuses = (points.combinations ?: emptyList()).filterPenalty()
                .filterByType(arrayOf(CombinationState.ACCEPTED)).sumClauses()
            // The last clause sums the REJECTED combinations from filterBela, and is null when
            // there are none.
            PlayerPointsViewModel(
                players.requirePlayerById(points.playerId).userInfo,
                earnedCardsPoints,
                bonuses,
                (points.combinations ?: emptyList()).filterBela().filterByType(arrayOf(CombinationState.REJECTED))
                    .sumClauses()
            )
        },
        createBadges(value.options.countOfBytes, gameWinner),
        totalBeforeEarnedPoints, totalFinalRoundPoints, totalFinalGamePoints
    )
}

/**
 * The call form of game.player's seat index lookup that the mappers above use.
 */
private fun <T : Player> List<T>.indexOfPlayer(playerId: String): Int = indexOf(playerId)
