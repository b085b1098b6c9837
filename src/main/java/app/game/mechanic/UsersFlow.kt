/*
 * Wraps a GameState flow as a flow of (players, teams-data expectant) pairs. Each collect call
 * collects the source through UsersCollector, which builds one pair per state.
 */
package app.game.mechanic

import game.state.GameState
import game.expectant.Expectant
import game.mechanics.TeamsDataMechanicAction
import game.user.JassPlayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UsersFlow(private val source: Flow<GameState>) : Flow<Pair<List<JassPlayer>, Expectant<TeamsDataMechanicAction>?>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<JassPlayer>, Expectant<TeamsDataMechanicAction>?>>) {
        source.collect(UsersCollector(collector))
    }
}
