/*
 * Splits a four-player list into teams by position: indexes 0 and 2 form the first team, and
 * indexes 1 and 3 form the second. teamOf decides a player's team by searching the first team and
 * then the second. getPartner reuses teamOf and getOpponentPlayers. Every lookup goes through the
 * two private index helpers, so any list that does not hold exactly four players fails.
 */
package teams

import game.player.Player
import game.player.filterById
import game.player.requirePlayerById
import game.user.JassPlayer
import game.user.findOnlyQualifiedPlayer
import game.user.SEAT_ORDER
import teams.TeamsLogicProvider.TeamsSplit

class TeamResolver : TeamsLogicProvider {

    /**
     * If the id matches no player, both checks fail and error() throws; a list whose size is not
     * four throws earlier, inside check().
     */
    override fun <T : Player> teamOf(playerId: String, players: List<T>) = when {
        isFirstTeam(playerId, players) -> TeamsSplit.FIRST_TEAM
        isSecondTeam(playerId, players) -> TeamsSplit.SECOND_TEAM
        else -> error("Can't find player's team")
    }

    override fun <T : Player> getPartner(playerId: String, players: List<T>): T {
        // getOpponentPlayers returns the members of the given team itself. For a player at index
        // 2, this yields indexes 0 and 2, so the partner found is index 0.
        val team = getOpponentPlayers(teamOf(playerId, players), players)
        return team.find { it.playerId != playerId } ?: error("Can't find partner")
    }

    override fun splitByPartner(partnerId: String, players: List<JassPlayer>): Pair<List<JassPlayer>, List<JassPlayer>> {
        // The player found by findOnlyQualifiedPlayer is paired with the partner looked up by id.
        // Opponents are the players whose ids match neither of them, ordered by SEAT_ORDER.
        val playersWithPartnerCards = listOf(players.findOnlyQualifiedPlayer(), players.requirePlayerById(partnerId))
        val opponents = players.filter { playersWithPartnerCards.filterById(it.playerId).isEmpty() }
        return playersWithPartnerCards to opponents.sortedWith(SEAT_ORDER)
    }

    /**
     * Each team maps to the other team's players; for example, FIRST_TEAM gives indexes 1 and 3.
     */
    override fun <T : Player> getTeamPlayers(playerTeam: TeamsSplit, players: List<T>): List<T> = when (playerTeam) {
        TeamsSplit.FIRST_TEAM -> getSecondTeamPlayers(players)
        TeamsSplit.SECOND_TEAM -> getFirstTeamPlayers(players)
    }

    /**
     * Each team maps to its own players; for example, FIRST_TEAM gives indexes 0 and 2.
     */
    override fun <T : Player> getOpponentPlayers(playerTeam: TeamsSplit, players: List<T>): List<T> = when (playerTeam) {
        TeamsSplit.FIRST_TEAM -> getFirstTeamPlayers(players)
        TeamsSplit.SECOND_TEAM -> getSecondTeamPlayers(players)
    }

    override fun <T : Player> splitIntoTeams(players: List<T>): List<List<T>> =
        listOf(getFirstTeamPlayers(players), getSecondTeamPlayers(players))

    private fun <T : Player> getFirstTeamPlayers(players: List<T>): List<T> {
        // The split by seat needs exactly four players; any other size throws
        // IllegalStateException.
        check(players.size == 4) { "Players count should be 4" }
        return listOf(players[0], players[2])
    }

    private fun <T : Player> getSecondTeamPlayers(players: List<T>): List<T> {
        check(players.size == 4) { "Players count should be 4" }
        return listOf(players[1], players[3])
    }

    private fun <T : Player> isFirstTeam(playerId: String, players: List<T>): Boolean =
        getFirstTeamPlayers(players).any { it.playerId == playerId }

    private fun <T : Player> isSecondTeam(playerId: String, players: List<T>): Boolean =
        getSecondTeamPlayers(players).any { it.playerId == playerId }
}
