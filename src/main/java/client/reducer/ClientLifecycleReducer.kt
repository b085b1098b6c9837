/*
 * Trims a ClientState at game and round boundaries. The message filters keep ROOM messages, or
 * GAME and ROOM messages, in their original order and reset their shown flags. reduceMessages
 * rebuilds the state around the filtered list. finishState rebuilds the state at game end: only
 * config and flags on a server, messages and pending data carried over on a client.
 */
package client.reducer

import app.client.state.ClientState
import app.message.Message
import logging.Logger2

class ClientLifecycleReducer(internal val logger: Logger2) {

    /**
     * @return list of room messages
     */
    fun gameFinishedMessagesReducer(messages: List<Message>): List<Message> {
        val roomMessages = ArrayList<Message>()
        // Messages with any other lifecycle are dropped.
        for (message in messages) {
            if (message.lifecycle == Message.Lifecycle.ROOM) {
                roomMessages.add(message)
            }
        }
        return roomMessages.resetShownFlags(logger)
    }

    /**
     * @return filter out including clientState.messages field
     */
    internal fun finishState(state: ClientState): ClientState {
        // On a server config only the config, foreground and scene flags are passed on, so
        // messages, buffered actions and combinations are not kept.
        return if (state.config.isServer()) {
            /*
                do not save anymore
             */
            ClientState.ofForeground(state.config, state.isForeground, state.isSceneActive)
        } else {
            ClientState.ofMessages(
                config = state.config,
                isForeground = state.isForeground,
                isSceneActive =  state.isSceneActive,
                messages =  state.messages,
                bufferedActions =  state.bufferedActions,
                expectants =  state.expectants,
                combinations =  state.combinations,
                processingCard =  state.processingCard,
                error =  state.error
            )
        }
    }

    /**
     * The filter gets the current messages. Config, flags, buffered actions and error are carried
     * over; expectants, combinations and processingCard are not passed to ofActions.
     */
    fun reduceMessages(state: ClientState, messagesReducer: (List<Message>) -> List<Message>): ClientState =
        ClientState.ofActions(
            config =  state.config,
            isForeground =  state.isForeground,
            isSceneActive =  state.isSceneActive,
            messages =  messagesReducer.invoke(state.messages),
            bufferedActions =  state.bufferedActions,
            error =  state.error
        )

    /**
     * @return list of game & room messages
     */
    fun roundFinishedMessagesReducer(messages: List<Message>): List<Message> {
        val roomMessages = ArrayList<Message>()
        for (message in messages) {
            if (message.lifecycle == Message.Lifecycle.GAME || message.lifecycle == Message.Lifecycle.ROOM) {
                roomMessages.add(message)
            }
        }
        return roomMessages.resetShownFlags(logger)
    }
}
