package game.user

/**
 * A profile payload with an optional socket id and a played-games count that defaults to zero.
 */
data class UserProfilePayload(
  val socketId: String? = null,
  val playedGamesCount: Int = 0,
)
