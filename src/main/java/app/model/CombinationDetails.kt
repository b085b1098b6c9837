/*
 * Extends a combination with its state, its points, the player's seat number and a free-text
 * reason, and falls back to zero when those numbers are null. The companion computes that seat
 * number as the distance from the single active player around the list of player ids, stepping
 * with nextOrFirst. toString prints only the non-null fields and adds the type's priority from
 * Combinable.CombinationTypes.
 */
package app.model

import app.card.rank.Card
import app.util.nextOrFirst
import game.user.PlayablePlayer
import game.user.findOnlyActivePlayer
import logging.Logger2
import reason.CombinationReason

data class CombinationDetails(

  override val id: String,
  override val type: CombinationType,
  val state: CombinationState,
  val reasons: Set<CombinationReason>,
  override val cards: List<Card>?,
  val points: Int?,
  val numberOfPlayer: Int?,
  val reason: String?,

  ) : Combinable {

  val cardsOrEmpty: List<Card> get() = Combinable.CombinableCards.cardsOrEmpty(this)

  // The name the round mapper (app.mapper.RoundMapper) reads the id by.
  val combinationId: String get() = id

  // The name the combination provider (cardgame.combinations) reads the cards by.
  val combinationCards: List<Card> get() = cardsOrEmpty

  /**
   * Passes a message to logger.d when points, not numberOfPlayer, is null, then returns
   * numberOfPlayer, or 0 if it is null.
   */
  fun getNumberOfPlayerOrZero(logger: Logger2): Int {
    if (points == null) {
      logger.d("CombinationDetails", "points can't be null for combination " + this)
    }
    return numberOfPlayer ?: 0
  }

  fun getPointsOrZero(): Int {
    return points ?: 0
  }

  // The property form the points calculator (app.scoring) reads.
  @get:JvmName("pointsOrZeroValue")
  val pointsOrZero: Int get() = getPointsOrZero()

  override fun toString(): String {
    return "CombinationDetails(" + listOfNotNull(
      "type=" + type,
      "state=" + state,
      points?.let { "points=" + it },
      cards?.let { "cards=" + it.map { it.cardName } },
      reason?.let { "reason=" + it },
      ("reasons=" + reasons)
        .takeIf { reasons.isNotEmpty() },
      numberOfPlayer?.let { "numberOfPlayer=" + it },
      "priority=" + with(Combinable.CombinationTypes) { type.priority() },
    ).joinToString() + ")"
  }

  companion object CombinationSeating {

    /**
     * Starts at the seat after firstPlayerId and counts the steps until it reaches playerId. With
     * ids [a, b, c, d], first player b and player d, it starts at c, moves once to d and returns
     * 1. The player right after the first gets 0, and a playerId that is never reached keeps the
     * loop running.
     */
    fun getSeatDistance(playerId: String, firstPlayerId: String, playerIds: List<String>): Int {
      var player = nextOrFirst(playerIds, playerIds.indexOf(firstPlayerId))

      var seatDistance = 0
      while (player != playerId) {
        player = nextOrFirst(playerIds, playerIds.indexOf(player))
        seatDistance++
      }

      return seatDistance
    }

    /**
     * Uses the one active player returned by findOnlyActivePlayer as the starting seat.
     */
    fun getSeatDistanceFromFirstPlayer(playerId: String, players: List<PlayablePlayer>): Int {
      val firstPlayer = players.findOnlyActivePlayer()
      val playerIds: List<String> = players.map { it.playerId }
      return getSeatDistance(
        playerId,
        firstPlayer.playerId,
        playerIds,
      )
    }

    // The name the combination provider (cardgame.combinations) calls it by.
    fun findNumberOfPlayer(playerId: String, players: List<PlayablePlayer>): Int =
      getSeatDistanceFromFirstPlayer(playerId, players)

  }
}

/**
 * The call form of app.util.nextOrFirst used by the seat distance above.
 */
private fun <E> nextOrFirst(list: List<E>, index: Int): E = list.nextOrFirst(index)
