package app.card

import game.player.Team

/**
 * toStringList returns playerIds, undoing toNameList.
 */
fun List<String>.toNameList() = Team(this)
fun Team.toStringList() = playerIds
