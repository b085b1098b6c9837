package teams

import game.player.Player
import game.user.JassPlayer

/** Teams of the four-player team mode: seats 0 and 2 against seats 1 and 3. */
interface TeamsLogicProvider {

    enum class TeamsSplit {
        FIRST_TEAM,
        SECOND_TEAM,
    }

    fun <T : Player> teamOf(playerId: String, players: List<T>): TeamsSplit

    /** The other player of [playerId]'s team. */
    fun <T : Player> getPartner(playerId: String, players: List<T>): T

    /** The qualified player with the chosen partner, and the other players. */
    fun splitByPartner(partnerId: String, players: List<JassPlayer>): Pair<List<JassPlayer>, List<JassPlayer>>

    /** The players of the team opposite to [playerTeam]. */
    fun <T : Player> getTeamPlayers(playerTeam: TeamsSplit, players: List<T>): List<T>

    /** The players of [playerTeam] itself. */
    fun <T : Player> getOpponentPlayers(playerTeam: TeamsSplit, players: List<T>): List<T>

    fun <T : Player> splitIntoTeams(players: List<T>): List<List<T>>

    // The names the round scoring (scoring.DefaultRoundScoring) calls.
    fun <T : Player> splitTeams(playerId: String, players: List<T>): TeamsSplit = teamOf(playerId, players)

    fun <T : Player> getFirstTeamPlayers(playerTeam: TeamsSplit, players: List<T>): List<T> =
        getOpponentPlayers(playerTeam, players)

    fun <T : Player> getSecondTeamPlayers(playerTeam: TeamsSplit, players: List<T>): List<T> =
        getTeamPlayers(playerTeam, players)

    fun <T : Player> getTeams(players: List<T>): List<List<T>> = splitIntoTeams(players)
}
