package app.scene

import app.message.Message
import app.players.FlowLifter
import app.scene.ChatScene.FlowStrategy
import app.state.actions.UpdateMessagesCountAction
import G9.MessageFromClientAction
import game.client.util.clientStateOrNull
import game.client.util.firstOfSource
import game.user.JassPlayer
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class ChatSceneImpl(
    override val gameClient: GameClient
) : ChatScene, FlowLifter {

    override val messages: List<Message>
        get() = gameClient.state.clientStateOrNull?.messages ?: emptyList()
    
    override fun observeMessages(strategy: FlowStrategy): Flow<List<Message>> {
        return when (strategy) {
            FlowStrategy.ALL_UPDATES -> gameClient.stateFlow.map { clientState ->
                clientState.clientStateOrNull?.messages ?: emptyList()
            }.distinctUntilChanged()
            // Re-reads the messages whenever the round number changes.
            FlowStrategy.FIRST_OR_NEXT_ROUND -> gameClient.observeStateIfTableExists().map {
                // Only a change of round number gets past the next distinctUntilChanged, so
                // updates within a round emit nothing.
                it.table.gameInfo.round.roundNumber
            }.distinctUntilChanged().map {
                // Reads the current state through the getter, not the emitted round number, so the
                // round only decides when a snapshot is taken.
                messages
            }.distinctUntilChanged { old, new -> isSameNonEmpty(old, new) }
        }
    }

    override fun onMessageSent() {
        gameClient.runBlock {
            it.dispatch(UpdateMessagesCountAction)
        }
    }

    override fun observeNewMessage(): Flow<Message> {
        // Messages are appended, so the newest is the last. An empty list yields no value, and the
        // same message is never emitted twice in a row.
        return observeMessages(FlowStrategy.ALL_UPDATES).mapNotNull { it.lastOrNull() }.distinctUntilChanged()
    }

    override fun observeLeftVoiceCount(): Flow<Int> {
        return gameClient.observeTableState().map { it.firstOfSource().leftVoiceCount() }.distinctUntilChanged()
    }

    override fun observeEnabledChat(): Flow<Boolean> {
        // Chat counts as enabled only while the count is above zero.
        return gameClient.observeTableState().map { it.firstOfSource().leftVoiceCount() > 0 }.distinctUntilChanged()
    }

    override fun sendPhrase(phrase: String) {
        gameClient.runBlock {
            val ourId = gameClient.state.tableState.firstOfSource().playerId
            // The three send methods differ only in which trailing argument is non-null: message,
            // phrase, then sticker URL.
            it.dispatch(MessageFromClientAction(ourId, false, null, phrase, null))
        }
    }

    override fun sendSticker(url: String) {
        gameClient.runBlock {
            val ourId = gameClient.state.tableState.firstOfSource().playerId
            it.dispatch(MessageFromClientAction(ourId, false, null, null, url))
        }
    }

    override fun sendMessage(message: String) {
        gameClient.runBlock {
            val ourId = gameClient.state.tableState.firstOfSource().playerId
            it.dispatch(MessageFromClientAction(ourId, false, message, null, null))
        }
    }

    companion object {
        /**
         * Voice messages (messages, phrases, stickers) a player may send in a game. The tree gives no
         * value for this limit; the player's options count the messages sent.
         */
        const val VOICE_MESSAGES_LIMIT = 10

        // Equal lists count as unchanged only when they are not empty.
        private fun isSameNonEmpty(old: List<Message>, new: List<Message>) = old == new && new.isNotEmpty()

        private fun JassPlayer.leftVoiceCount(): Int =
            (VOICE_MESSAGES_LIMIT - options.sentVoicesCount).coerceAtLeast(0)
    }
}
