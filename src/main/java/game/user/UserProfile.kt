package game.user

import game.player.GameUserInfo

/**
 * Returns the info's payload when it is a UserProfilePayload, otherwise a new one with a zero
 * count.
 */
fun GameUserInfo.toUserProfilePayload(): UserProfilePayload {

  return (payload as? UserProfilePayload) ?: UserProfilePayload(playedGamesCount = 0)
}
