/*
 * Pairs each GameState's table players with the first expectant whose action is a
 * TeamsDataMechanicAction, emitting one pair per state.
 */
package app.game.mechanic

import game.state.GameState
import game.client.util.clientStateOrNull
import game.expectant.Expectant
import game.mechanics.TeamsDataMechanicAction
import game.user.JassPlayer
import kotlinx.coroutines.flow.FlowCollector

class UsersCollector(private val collector: FlowCollector<Pair<List<JassPlayer>, Expectant<TeamsDataMechanicAction>?>>) : FlowCollector<GameState> {
    override suspend fun emit(value: GameState) {
        val jassPlayers = value.table.players
        val clientState = value.clientStateOrNull
        // The second element is null when clientStateOrNull gives null or when no expectant
        // matches. The player list is emitted either way.
        collector.emit(jassPlayers to clientState?.expectants?.filter { it.action is TeamsDataMechanicAction }?.map { it as Expectant<TeamsDataMechanicAction> }?.firstOrNull())
    }
}
