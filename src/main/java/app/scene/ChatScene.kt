package app.scene

import app.message.Message
import kotlinx.coroutines.flow.Flow

/**
 * The chat of a game: its messages, the voice limit, and the player's own messages.
 */
interface ChatScene {
    /** The current messages, oldest first (new ones are appended). */
    val messages: List<Message>
    fun observeMessages(strategy: FlowStrategy): Flow<List<Message>>
    fun observeNewMessage(): Flow<Message>
    fun observeLeftVoiceCount(): Flow<Int>
    fun observeEnabledChat(): Flow<Boolean>
    fun onMessageSent()
    fun sendMessage(message: String)
    fun sendPhrase(phrase: String)
    fun sendSticker(url: String)

    // The names the chat scene service (app.chat.scene.ChatSceneService) calls.
    fun newMessage(): Flow<Message> = observeNewMessage()

    fun enabledChat(): Flow<Boolean> = observeEnabledChat()

    fun leftVoiceCount(): Flow<Int> = observeLeftVoiceCount()

    fun currentMessages(): List<Message> = messages

    fun notifySent() = onMessageSent()

    /**
     * When [observeMessages] emits: on every state update, or once per round. The host names the
     * strategy by its constant name.
     */
    enum class FlowStrategy {
        ALL_UPDATES,
        FIRST_OR_NEXT_ROUND,
    }
}
