package app.card

import game.player.Team

/**
 * toStringList returns participantIds, undoing toNameList.
 */
fun List<String>.toNameList() = Team(this)
fun Team.toStringList() = participantIds
