/*
 * Records game events as items in a GameHistory, which holds a list of round records plus optional
 * metadata. Each method returns a new history; most append items to the last round, so they need
 * at least one round to exist, since last() throws on an empty list. trimHistory opens the next
 * round, applyRoundResults closes the current one with scores, commitments and winners, and
 * shuffleCards and applyRoundResults also update the metadata. Timestamps come from Clock.now()
 * per item, and scoring and partner lookup go to RoundScoring and TeamsLogicProvider.
 */
package game.history

import app.analytics.PlayerAnalytics
import app.card.rank.Card
import app.card.rank.CardOrderComparator
import app.card.rank.Suit
import app.cards.Bribe
import app.cards.CardDeck
import app.config.EngineLogicConfig
import app.game.PlayersMode
import app.game.history.BribeItem
import app.game.history.CombinationAnnounceItem
import app.game.history.GameHistory
import app.game.history.GameHistoryMetadata
import app.game.history.HistoryItem
import app.game.history.PlayerConnectionItem
import app.game.history.PlayersCardsItem
import app.game.history.PointsItem
import app.game.history.RoundHistory
import app.game.history.SuitSelectionItem
import app.game.history.WhoShuffleCardsItem
import app.game.history.WinnerCombinationsItem
import app.model.CombinationDetails
import app.model.CombinationState
import app.model.CombinationType
import app.model.WinnerCombinations
import app.player2.ContractState
import app.random2.RandomData
import app.rating.RatingChange
import app.scoring.PointsCell
import app.util.withLastReplaced
import time.Clock
import game.player.ConnectionState
import game.player.PlayerConnection
import game.user.JassPlayer
import game.user.withAchievements
import settings.FormSettings
import logging.Logger2
import scoring.RoundScoring
import teams.TeamsLogicProvider

class GameHistoryReducer(
  private val pointsInteractor: RoundScoring,
  private val teamsLogicProvider: TeamsLogicProvider,
  private val gameLogicConfig: EngineLogicConfig,
  private val logger: Logger2,
) {
  /**
   * Builds a copy of the last round with the new items after its existing ones and hands it to
   * withLastReplaced; the other rounds are left as they are.
   */
  private fun appendItems(gameHistory: GameHistory, items: List<HistoryItem>): GameHistory = gameHistory.copy(
    rounds = gameHistory.rounds.withLastReplaced(
      gameHistory.rounds.last().let { it.copy(items = it.items + items) }
    )
  )

  /**
   * Appends a new round and passes the current round count to createEmpty. With 3 rounds it calls
   * createEmpty(3), and later appends go into that new round.
   */
  fun trimHistory(gameHistory: GameHistory): GameHistory = gameHistory.copy(
    rounds = gameHistory.rounds + RoundHistory.createEmpty(gameHistory.rounds.size)
  )

  fun addPlayerCombinations(
    playerId: String,
    combinations: List<CombinationType>,
    combinationsStates: List<CombinationState>? = null,
    gameHistory: GameHistory,
  ): GameHistory = appendItems(
    gameHistory,
    listOf(
      CombinationAnnounceItem(
        playerId = playerId,
        combinations = combinations,
        combinationsStates = combinationsStates,
        createdAt = Clock.now(),
      )
    )
  )

  /**
   * The BribeItem always comes first, followed by one announcement per player whose list is
   * non-empty, in the map's iteration order. Example: A to [BELA], B to [], C to two combinations
   * gives the bribe, A with its one state, and C with null states.
   */
  fun addBribe(
    whoGotBribePlayerId: String,
    bribe: Bribe,
    numberOfBribe: Int,
    playersCombinations: Map<String, List<CombinationDetails>>,
    gameHistory: GameHistory,
  ): GameHistory = appendItems(
    gameHistory,
    listOf(
      BribeItem(
        playerId = whoGotBribePlayerId,
        cards = bribe.cards,
        numberOfBribe = numberOfBribe,
        createdAt = Clock.now(),
      )
    ) + playersCombinations.mapNotNull { (playerId, combinations) ->
      combinations.takeIf(List<CombinationDetails>::isNotEmpty)?.let {
        // States are recorded only when the single announced combination is a Bela
        val onlyBellaState = if (it.size == 1 && it.first().type == CombinationType.BELA) {
          it.map(CombinationDetails::state)
        } else {
          null
        }
        CombinationAnnounceItem(
          playerId = playerId,
          combinations = it.map(CombinationDetails::type),
          combinationsStates = onlyBellaState,
          createdAt = Clock.now(),
        )
      }
    }
  )

  /**
   * The scores item goes into the last round, and committed, contractState and winners on that
   * round are overwritten with the given values.
   */
  fun applyRoundResults(
    points: List<PointsCell>,
    gameHistory: GameHistory,
    roundContractState: ContractState,
    roundCommitted: Array<String>,
    roundWinners: Array<String>,
    gameWinners: Array<String>?,
    playersGameAnalytics: List<PlayerAnalytics>?,
    playersAchievements: Map<String, RatingChange>?,
  ): GameHistory {
    val prevRound = gameHistory.rounds.last()
    // Metadata is created empty when missing, so the returned history always carries metadata.
    val prevMeta = gameHistory.metadata ?: GameHistoryMetadata.createEmpty()
    // Analytics are replaced only when the config flag is on and analytics are given; otherwise
    // the previous metadata is kept unchanged.
    val meta = if (gameLogicConfig.gameHistoryAnalytics && playersGameAnalytics != null) {
      prevMeta.copy(
        playersAnalytics = playersGameAnalytics.map {
          // A player with no entry in playersAchievements, or a null map, gets null passed to
          // withAchievements.
          it.withAchievements(playersAchievements?.get(it.playerId))
        }
      )
    } else {
      prevMeta
    }
    return gameHistory.copy(
      rounds = gameHistory.rounds.withLastReplaced(
        prevRound.copy(
          items = prevRound.items + listOf(
            PointsItem(
              points = pointsInteractor.toTeamScores(points),
              createdAt = Clock.now(),
            ),
          ),
          committed = roundCommitted,
          contractState = roundContractState,
          winners = roundWinners,
        )
      ),
      gameWinners = gameWinners,
      metadata = meta,
    )
  }

  fun addPlayersCards(
    playersCards: Map<String, List<Card>>,
    gameHistory: GameHistory,
  ): GameHistory = appendItems(
    gameHistory,
    listOf(PlayersCardsItem(playersCards.mapValues { it.value.sortedWith(CardOrderComparator.ASCENDING) }, 1, Clock.now()))
  )

  fun addPlayerConnection(
    playerId: String,
    previousConnection: PlayerConnection?,
    playerConnection: PlayerConnection?,
    gameHistory: GameHistory,
  ): GameHistory {
    // A null new connection leaves the history unchanged.
    playerConnection ?: return gameHistory
    val hasConnectionProblem = playerConnection.state.isConnectionLost
      || playerConnection.state.isConnectionUnstable
    // Covers only the move from DISCONNECTING to LIVE.
    val previouslyWasTrigger = previousConnection?.state == ConnectionState.DISCONNECTING
      && playerConnection.state == ConnectionState.LIVE

    // With verboseGameHistory on, every non-null connection is recorded; otherwise only connection
    // problems are, excluding the DISCONNECTING-to-LIVE case.
    return if ((hasConnectionProblem && !previouslyWasTrigger) || gameLogicConfig.verboseGameHistory) {
      appendItems(
        gameHistory,
        listOf(
          PlayerConnectionItem(
            playerId = playerId,
            state = playerConnection.state,
            notLiveDuration = playerConnection.notLiveDuration(),
            createdAt = Clock.now(),
          )
        )
      )
    } else {
      gameHistory
    }
  }

  /**
   * With no new data the metadata is returned as is. When data already exists, its indexes are
   * extended while its own id and signature stay; a mismatch is logged but the merge still
   * happens. Example: stored indexes [1, 2] and new [3] give [1, 2, 3].
   */
  private fun mergeRandomData(randomData: RandomData?, meta: GameHistoryMetadata): GameHistoryMetadata {
    if (randomData == null) return meta
    val prevData = meta.randomData
    if (prevData != null && (prevData.id != randomData.id || prevData.signature != randomData.signature)) {
      logger.d("GameHistory", "Random data is different for previous")
    }
    return meta.copy(randomData = prevData?.copy(indexes = prevData.indexes + randomData.indexes) ?: randomData)
  }

  /**
   * Besides appending the selection, this overwrites the round's committed players on each call,
   * so the last caller decides who is committed.
   */
  fun addPlayerCardPlayed(
    playerId: String,
    suit: Suit,
    numberOfCircle: FormSettings.CircleCount,
    gameHistory: GameHistory,
    playersMode: PlayersMode,
    players: List<JassPlayer>,
  ): GameHistory {
    val prevRound = gameHistory.rounds.last()
    return gameHistory.copy(
      rounds = gameHistory.rounds.withLastReplaced(
        prevRound.copy(
          items = prevRound.items + listOf(
            SuitSelectionItem(
              playerId = playerId,
              suit = suit,
              numberOfCircle = numberOfCircle,
              createdAt = Clock.now(),
            )
          ),
          committed = if (playersMode.isTeamMode) {
            // In team mode, the partner found among players is committed together with the caller.
            val partner = teamsLogicProvider.getPartner(playerId, players)
            arrayOf(playerId, partner.playerId)
          } else {
            arrayOf(playerId)
          }
        )
      )
    )
  }

  /**
   * Appends who shuffled along with the deck's trumpCard, then every hand sorted ascending and
   * tagged with 0, and merges the random data into metadata.
   */
  fun shuffleCards(
    cardDeck: CardDeck,
    randomData: RandomData?,
    whoShuffleCardsPlayerId: String,
    playersCards: Map<String, List<Card>>,
    gameHistory: GameHistory,
  ): GameHistory {
    val prevRound = gameHistory.rounds.last()
    return gameHistory.copy(
      rounds = gameHistory.rounds.withLastReplaced(
        prevRound.copy(
          items = prevRound.items + listOf(
            WhoShuffleCardsItem(whoShuffleCardsPlayerId, cardDeck.trumpCard, Clock.now()),
            PlayersCardsItem(
              playersCards.mapValues { it.value.sortedWith(CardOrderComparator.ASCENDING) },
              0,
              Clock.now()
            ),
          )
        )
      ),
      metadata = mergeRandomData(randomData, gameHistory.metadata ?: GameHistoryMetadata.createEmpty())
    )
  }

  /**
   * One item per winner entry, in list order; an empty list appends nothing.
   */
  fun addWinnerCombinations(winnerCombinations: List<WinnerCombinations>, gameHistory: GameHistory): GameHistory =
    appendItems(
      gameHistory,
      winnerCombinations.map {
        WinnerCombinationsItem(it.playerId, it.reason, it.combinations, Clock.now())
      }
    )
}
