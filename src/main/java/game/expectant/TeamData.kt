package game.expectant

import game.player.Team

/**
 * The teams expectant, once the partners are chosen.
 */
data class TeamData(val id: String, val team1: Team, val team2: Team)
