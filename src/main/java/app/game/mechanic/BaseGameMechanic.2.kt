package app.game.mechanic

import app.lifecycle.isCreated
import app.redux.Store
import state.GameState
import logs.ClearLogFilesAction
import G9.ExitFromClientAction
import chat.SetChatOpenAction
import game.client.util.firstOfSource
import game.mechanics.TeamsDataMechanicAction
import game.player.GameUserInfo
import game.user.JassPlayer
import round.Expectant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BaseGameMechanic {

    /**
     * Each collect subscribes to the source again; nothing is shared between collectors.
     */
    class UsersMapFlow(
        private val source: Flow<Pair<List<JassPlayer>, Expectant?>>,
        private val mechanic: BaseGameMechanic
    ): Flow<List<JassPlayer>>  {

        override suspend fun collect(collector: FlowCollector<List<JassPlayer>>) {
            source.collect(UsersMapCollector(collector, mechanic))
        }

        class UsersMapCollector(
            private val downstream: FlowCollector<List<JassPlayer>>,
            private val mechanic: BaseGameMechanic
        ): FlowCollector<Pair<List<JassPlayer>, Expectant?>> {

            /**
             * Each incoming pair yields exactly one downstream list, so the output emits as often
             * as the source does.
             */
            override suspend fun emit(biased: Pair<List<JassPlayer>, Expectant?>) {
                var list = biased.first
                // Rearrange the players by the teams data when it is available
                (biased.second?.value() as TeamsDataMechanicAction?)?.let {
                    // If arrange returns null, the players keep their incoming order.
                    mechanic.teamsMechanic.arrange(list, it)?.let { data -> list = data }
                }
                downstream.emit(list)
            }
        }
    }

    class UserNamesFlow(
        private val source: Flow<List<JassPlayer>>
    ): Flow<List<GameUserInfo>>  {

        override suspend fun collect(collector: FlowCollector<List<GameUserInfo>>) {
            source.collect(UserNamesCollector(collector))
        }

        class UserNamesCollector(
            private val downstream: FlowCollector<List<GameUserInfo>>
        ): FlowCollector<List<JassPlayer>> {

            override suspend fun emit(biased: List<JassPlayer>) {
                // Order is preserved one-to-one; an empty player list emits an empty list.
                downstream.emit(biased.map(JassPlayer::getUserInfo))
            }
        }
    }

    class PlayerExitAction {

        suspend operator fun invoke(scope: CoroutineScope, sink: Store<GameState>) {
            // Nothing is dispatched unless the state is created, so an early exit is a no-op.
            if (sink.state.isCreated()) {
                // The exit is sent for the first player of the source.
                val player = sink.state.source.firstOfSource()
                sink.dispatcher(ExitFromClientAction(player.playerId, false))
            }
        }
    }

    class SwitchChatAction(private val open: Boolean) {

        suspend operator fun invoke(scope: CoroutineScope, sink: Store<GameState>) {
            sink.dispatcher(SetChatOpenAction(open))
        }
    }

    class OnDestroyAction {
        suspend operator fun invoke(scope: CoroutineScope, sink: Store<GameState>) {
            sink.dispatcher(ClearLogFilesAction())
        }
    }
}
