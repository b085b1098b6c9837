/*
 * Builds the seat order for a trick by alternating members of two teams and stamping each player's
 * index as playerNumber. For example, team1 [A, C] and team2 [B, D] give A=0, B=1, C=2, D=3.
 */
package game.reducer2

import game.mechanics.TeamsDataMechanicAction
import game.player.requirePlayerById
import game.user.JassPlayer

class PlayerOrderReducer {

    fun orderPlayersForTrick(
        players: List<JassPlayer>,
        action: TeamsDataMechanicAction
    ): List<JassPlayer> {
        // Each team needs at least two ids, since next() on an exhausted iterator throws
        // NoSuchElementException; ids past the second are ignored.
        val onePlayer = action.team1.playerIds.map {
            players.requirePlayerById(it)
        }.iterator()
        val twoPlayer = action.team2.playerIds.map {
            players.requirePlayerById(it)
        }.iterator()

        //order: team1player, team2player, team1player, team2player
        return listOf(
            onePlayer.next(),
            twoPlayer.next(),
            onePlayer.next(),
            twoPlayer.next(),
        ).mapIndexed { index, jassPlayer ->
            jassPlayer.copy(options = jassPlayer.options.copy(playerNumber = index))
        }
    }
}
