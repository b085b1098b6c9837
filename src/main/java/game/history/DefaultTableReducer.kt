/*
 * Builds new JassTable values for the table's lifecycle: creating a table, ending a round,
 * returning to waiting and starting a new game. Each public method copies the incoming table
 * rather than changing it, clears the cards on the table, the bribes and the deck, and resets
 * every player through one of two helpers. Ending a round or returning to waiting also stores the
 * finished round as previousRound, scored by RoundScoring, and asks GameHistoryReducer to open a
 * new round record.
 */
package game.history

import app.card.rank.Card
import app.cards.Bribe
import app.cards.CardDeck
import app.client.jass.GameInfo
import app.client.jass.JassTable
import app.game.GameConfig
import app.game.history.GameHistory
import app.hand.LuckyFactorRecord
import app.hand.PlayerHand
import app.model.CombinationState
import app.round.PreviousRound
import app.round.Round
import app.scoring.PlayerPoints
import scoring.RoundScoring
import game.scene.SceneInfo
import game.player.GameUserInfo
import game.player.PlayerRound
import game.user.JassPlayer
import game.user.Spectator
import settings.FormSettings
import app.model.filterByType
import app.hand.PlayerHand.Companion.withAveragedFactor
import app.hand.PlayerHand.Companion.withoutSessionRecords

class DefaultTableReducer(
    private val pointsInteractor: RoundScoring,
    private val historyReducer: GameHistoryReducer
) : TableReducer {

    /**
     * Starts a fresh GameHistory under newGameId instead of extending the old one, and resets
     * players with the per-game helper, which zeroes earned points.
     */
    override fun startNewGame(table: JassTable, newGameId: String): JassTable {
        return table.copy(
            gameInfo = advanceGameInfo(table.gameInfo),
            gameHistory = GameHistory.create(newGameId),
            players = table.players.map { resetPlayerForGame(it) },
            cardsOnTable = emptyList(),
            bribes = emptyList(),
            cardDeck = null
        )
    }

    /**
     * gameInfo is computed from the incoming table, so previousRound still sees the players'
     * cards, the bribes and the deck that this copy then clears.
     */
    override fun endRound(table: JassTable): JassTable {
        return table.copy(
            gameInfo = updateGameInfo(table),
            gameHistory = historyReducer.trimHistory(table.gameHistory),
            players = table.players.map { resetPlayerForRound(it) },
            cardsOnTable = emptyList(),
            bribes = emptyList(),
            cardDeck = null
        )
    }

    override fun createTable(
        tableId: String,
        gameId: String,
        config: GameConfig,
        version: String,
        users: List<GameUserInfo>,
        spectators: List<GameUserInfo>,
        gameCreatorPlayerId: String,
        playerStateReducer: (GameUserInfo) -> PlayerRound
    ): JassTable {
        // playerNumber is the position in users, so seat numbers follow the list order starting at
        // 0.
        val players = users.mapIndexed { index, player ->
            val initialRatingPoints = player.initialLuckyFactor ?: 5f
            JassPlayer.create(
                userInfo = player,
                playerNumber = index,
                isGameCreator = gameCreatorPlayerId == player.playerId,
                state = playerStateReducer(player),
                hand = PlayerHand(
                    luckyFactors = listOf(LuckyFactorRecord.create(initialRatingPoints, 0f))
                )
            )
        }

        val spectatorList = spectators.map { Spectator(userInfo = it) }

        return JassTable.createEmpty(
            tableId = tableId,
            gameId = gameId,
            version = version,
            config = config,
            players = players,
            spectators = spectatorList
        )
    }

    /**
     * Same steps as endRound, including building previousRound through cardDeckOrThrow, with the
     * scene additionally set to WAITING.
     */
    override fun resetToWaiting(table: JassTable): JassTable {
        return table.copy(
            gameInfo = updateGameInfo(table),
            gameHistory = historyReducer.trimHistory(table.gameHistory),
            players = table.players.map { resetPlayerForRound(it) },
            cardsOnTable = emptyList(),
            bribes = emptyList(),
            cardDeck = null,
            sceneInfo = SceneInfo(sceneId = "WAITING")
        )
    }

    /**
     * Example: gameNumber 2 and roundNumberTotal 7 become 3 and 8, while the round number returns
     * to 0 and trump and numberOfBribe are cleared.
     */
    private fun advanceGameInfo(gameInfo: GameInfo): GameInfo {
        return gameInfo.copy(
            round = resetRound(gameInfo.round),
            previousRound = null,
            gameNumber = gameInfo.gameNumber + 1,
            roundNumberTotal = gameInfo.roundNumberTotal + 1
        )
    }

    private fun resetPlayerForGame(player: JassPlayer): JassPlayer {
        return player.copy(
            cards = emptyList(),
            hand = player.hand.withAveragedFactor(),
            points = resetPoints(player.points),
            options = resetCircleOptions(player.options)
        )
    }

    /**
     * Unlike resetPlayerForGame, earned points are kept and the hand goes through
     * withoutSessionRecords instead of withAveragedFactor.
     */
    private fun resetPlayerForRound(player: JassPlayer): JassPlayer {
        return player.copy(
            cards = emptyList(),
            hand = player.hand.withoutSessionRecords(),
            points = markPointsVerifying(player.points),
            options = resetOptionsFully(player.options)
        )
    }

    private fun resetCircleOptions(options: FormSettings): FormSettings {
        return options.copy(
            circleCount = FormSettings.CircleCount.CIRCLE_NOT_STARTED,
        )
    }

    private fun resetOptionsFully(options: FormSettings): FormSettings {
        return options.copy(
            circleCount = FormSettings.CircleCount.CIRCLE_NOT_STARTED,
        )
    }

    private fun resetPoints(points: PlayerPoints): PlayerPoints {
        return points.copy(
            earnedPoints = 0,
            combinations = emptyList(),
            earnedCards = emptyList()
        )
    }

    /**
     * Keeps only the combinations that filterByType returns for VERIFYING, drops earned cards and
     * leaves earnedPoints as it is.
     */
    private fun markPointsVerifying(points: PlayerPoints): PlayerPoints {
        return points.copy(
            combinations = points.combinations.filterByType(CombinationState.VERIFYING),
            earnedCards = emptyList()
        )
    }

    private fun resetRound(round: Round): Round {
        return round.copy(
            roundNumber = 0,
            trump = null,
            numberOfBribe = null
        )
    }

    /**
     * roundNumberTotal grows at every round end and every new game, so it counts across games
     * while round.roundNumber restarts at 0 in each game.
     */
    private fun updateGameInfo(table: JassTable): GameInfo {
        return table.gameInfo.copy(
            round = advanceRound(table.gameInfo.round),
            roundNumberTotal = table.gameInfo.roundNumberTotal + 1,
            previousRound = createRound(
                players = table.players,
                cardDeck = table.cardDeckOrThrow,
                bribes = table.bribes,
                config = table.config
            )
        )
    }

    private fun createRound(
        players: List<JassPlayer>,
        cardDeck: CardDeck,
        bribes: List<Bribe>,
        config: GameConfig
    ): PreviousRound {
        // Cards still held by players go back into the deck
        val collectedCards = mutableListOf<Card>()
        players.forEach { collectedCards.addAll(it.cards) }

        // Example: a 20-card deck with players holding 4 and 3 cards gives 27 cards, the held
        // cards appended after the deck's own; when nothing is held, the same deck is reused.
        val updatedDeck = if (collectedCards.isNotEmpty()) {
            cardDeck.copy(cards = cardDeck.cards + collectedCards)
        } else {
            cardDeck
        }

        return PreviousRound(
            bribes = bribes,
            cardDeck = updatedDeck,
            points = pointsInteractor.calculateTeamScores(players, config)
        )
    }

    private fun advanceRound(round: Round): Round {
        return round.copy(
            roundNumber = round.roundNumber + 1,
            trump = null,
            numberOfBribe = null
        )
    }
}
