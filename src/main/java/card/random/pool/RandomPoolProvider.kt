/*
 * Hands out card decks to games from shared pools of pre-fetched random decks, and fetches a new
 * pool from the remote deck provider only when no stored pool can serve the game. getCardDeck runs
 * one request at a time under a mutex, refuses requests during a failure cooldown, and bounds the
 * lookup or fetch with a timeout. The chosen pool and the game's record go into two concurrent
 * maps, which getGame reads and releaseGame prunes. A pool is dropped once its last game is
 * released.
 */
package card.random.pool

import app.carddeck.CardDeckRequestUserData
import app.carddeck.CardDecksRequestUserData
import app.carddeck.GameCardDeckData
import app.carddeck.GameCardDecksRecord
import app.error2.CodedException
import logging.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.milliseconds

class RandomPoolProvider(
    private val params: PoolParams,
    private val randomOrgApiService: RandomDeckProvider,
    private val logger: Logger,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val idsProvider: () -> String = { UUID.randomUUID().toString() }
) : GameCardDeckService {

    private val mutex = Mutex()

    // Time of the most recent failed request; it and errorCount are read and written only inside
    // the mutex.
    private var cooldownEnd: Instant? = null
    private var errorCount = 0

    // Concurrent maps: getGame and releaseGame run on the store's thread, outside the mutex.
    private val poolsById: MutableMap<String, GamePool> = ConcurrentHashMap()
    private val recordsByGameId: MutableMap<String, GameCardDecksRecord> = ConcurrentHashMap()

    override fun getGame(gameId: String): GameCardDecksRecord? = recordsByGameId[gameId]

    @Suppress("LongParameterList")
    override suspend fun getCardDeck(
        minRoundsCountInPool: Int,
        userData: CardDeckRequestUserData,
        min: Int,
        max: Int,
        cardsCount: Int,
        signed: Boolean,
        timeoutMs: Long,
    ): Result<GameCardDeckData> =
        withContext(dispatcher) {
            mutex.withLock {
                val end = cooldownEnd
                // Refuse requests while the failure cooldown is still running
                if (end != null && errorCount >= params.failedRequestAttempts) {
                    // Example: with failedRequestAttempts = 3 and failedAttemptCooldown = 30 s, a
                    // third failure at time t blocks requests until t + 30 s. errorCount is not
                    // reset when the window passes, so one more failure after that starts a new 30
                    // s window.
                    val endBound = end + params.failedAttemptCooldown
                    if (endBound > Clock.System.now()) {
                        val message = "getCardDeck cooldown ends in $endBound"
                        val error = CodedException(message = message)
                        logger.logError(APP_TAG, error = error)
                        return@withContext Result.failure(error)
                    }
                }
                try {
                    // The timeout covers the pool lookup and any remote fetch. When it fires, the
                    // TimeoutCancellationException is caught below and counted as a failure.
                    val result = withTimeout(timeoutMs) {
                        getOrLoadGameCardDeckData(
                            minRoundsCountInPool,
                            userData,
                            min,
                            max,
                            cardsCount,
                            signed
                        )
                    }
                    // Only a success resets the count, so the cooldown check stays off until
                    // failures reach the limit again.
                    errorCount = 0
                    Result.success(result)
                } catch (e: Throwable) {
                    // Cancellation of the caller is rethrown so it keeps propagating and never
                    // counts toward the cooldown; only the timeout's own cancellation is recorded
                    // as a failure.
                    if (e is CancellationException && e !is TimeoutCancellationException) throw e
                    cooldownEnd = Clock.System.now()
                    errorCount++
                    val error = CodedException(
                        message = "createNewShuffledCardDeck error message = ${e.message}",
                        cause = e,
                    )
                    logger.logError(APP_TAG, error = error)
                    Result.failure(error)
                }
            }
        }

    // Removes the game from a copy of its pool's game map, and removes the pool itself when that
    // map ends up empty. The game's record is removed even when its pool is no longer stored.
    override fun releaseGame(gameId: String) {
        recordsByGameId[gameId]?.let { record ->
            poolsById[record.poolId]?.let { pool ->
                val games = pool.games.toMutableMap()
                games.remove(gameId)

                val updPool = pool.copy(games = games.toMap())
                if (updPool.games.isEmpty()) {
                    poolsById.remove(record.poolId)
                } else {
                    poolsById[record.poolId] = updPool
                }
            }
        }
        recordsByGameId.remove(gameId)
    }

    private suspend fun getOrLoadGameCardDeckData(
        minRoundsCountInPool: Int,
        userData: CardDeckRequestUserData,
        min: Int,
        max: Int,
        cardsCount: Int,
        signed: Boolean,
    ): GameCardDeckData {
        val value = getPreparedRandomPoolValue(
            userData.gameId,
            min,
            max,
            minRoundsCountInPool,
            cardsCount,
            signed,
        )
        // Stores the pool returned for this game under its deck-set id, replacing any earlier
        // entry with that id.
        poolsById[value.cardDecks.id] = value

        val cardDeckData = value.takeCardDeck(userData.gameId)
        // The first deck for a game creates a record with this pool's id and signature; later
        // decks are appended to the existing record.
        val record = createRecord(value.cardDecks.id, value.cardDecks.signature, cardDeckData, userData)
        recordsByGameId[userData.gameId] = record

        return cardDeckData
    }

    private fun createRecord(
        poolId: String,
        signature: String?,
        cardDeckData: GameCardDeckData,
        userData: CardDeckRequestUserData,
    ): GameCardDecksRecord {
        val prevRecord = recordsByGameId[userData.gameId]
        val record = if (prevRecord != null) {
            GameCardDecksRecord.addCardDeck(prevRecord, cardDeckData)
        } else {
            GameCardDecksRecord.create(poolId, signature, cardDeckData, userData)
        }
        return record
    }

    private suspend fun getPreparedRandomPoolValue(
        gameId: String,
        min: Int,
        max: Int,
        minRoundsCount: Int,
        cardsCount: Int,
        signed: Boolean,
    ): GamePool {
        // Preference order: a pool that already holds the game, then a pool for which
        // hasEnoughRounds(minRoundsCount) holds, then a newly fetched pool. ConcurrentHashMap has
        // no fixed iteration order, so when several pools qualify, the one picked is not
        // predictable.
        return poolsById.entries.find { it.value.games.containsKey(gameId) }?.value?.forGame(gameId)
            ?: poolsById.entries.find { it.value.hasEnoughRounds(minRoundsCount) }?.value?.addGame(
                gameId,
                minRoundsCount,
                params.thresholdForUsedPool,
            )
            ?: run {
                val newCardDecks = requestNewCardDecks(min, max, cardsCount, signed)
                newCardDecks.createGame(gameId, minRoundsCount)
            }
    }

    // Requests params.poolSize decks under a fresh request id from idsProvider, and wraps the
    // result in a new pool that has no games yet.
    private suspend fun requestNewCardDecks(
        min: Int,
        max: Int,
        cardsCount: Int,
        signed: Boolean,
    ): GamePool =
        withContext(dispatcher) {
            val startRequest = Clock.System.now()

            val cardDecks = randomOrgApiService.getRandomCardDecks(
                min,
                max,
                params.poolSize,
                cardsCount,
                CardDecksRequestUserData(idsProvider(), params.poolSize),
                signed,
            )

            val requestDuration = Clock.System.now() - startRequest
            // requestDurationWarn is read as milliseconds. A slow request is only logged at debug
            // level and is still returned normally.
            if (requestDuration > params.requestDurationWarn.milliseconds) {
                logger.logDebug(
                    APP_TAG,
                    "Card deck request took longer then expected: " +
                        "actual = ${requestDuration.inWholeMilliseconds}, " +
                        "expected = ${params.requestDurationWarn}"
                )
            }
            GamePool(cardDecks)
        }

    private companion object {
        const val APP_TAG = "RandomPoolProvider"
    }
}
