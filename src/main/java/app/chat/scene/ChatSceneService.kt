/*
 * Adapts a ChatScene to bridge outputs. Each observe method maps a scene flow to ResponseTypeDto.
 * Messages are converted with toWire and encoded through the decoder provider, while booleans and
 * counts are wrapped in typed DTOs. serializeMessages instead takes a one-time snapshot and
 * returns plain JSON text through json. The remaining methods pass commands to the scene
 * unchanged.
 */
package app.chat.scene

import app.mapper.toWire
import app.scene.ChatScene
import app.json.ClientPluginDecoderProvider
import dto.BooleanResponseTypeDto
import dto.IntResponseTypeDto
import dto.ResponseTypeDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import messages.MessageDto

class ChatSceneService(
    private val json: Json,
    private val clientPluginDecoderProvider: ClientPluginDecoderProvider,
    private val scene: ChatScene
) {

    fun observeNewMessage(): Flow<ResponseTypeDto> = scene.newMessage()
        .map { message ->
            val wire = message.toWire()
            clientPluginDecoderProvider.encode(MessageDto.serializer(), wire)
        }

    fun observeMessages(strategy: String): Flow<ResponseTypeDto> =
        scene.observeMessages(ChatScene.FlowStrategy.valueOf(strategy))
            .map { messages ->
                val wire = messages.map { it.toWire() }
                clientPluginDecoderProvider.encode(ListSerializer(MessageDto.serializer()), wire)
            }

    fun observeEnabledChat(): Flow<ResponseTypeDto> = scene.enabledChat()
        .map { enabled -> BooleanResponseTypeDto(enabled) as ResponseTypeDto }

    fun observeLeftVoiceCount(): Flow<ResponseTypeDto> = scene.leftVoiceCount()
        .map { count -> IntResponseTypeDto(count) as ResponseTypeDto }

    /**
     * Reads currentMessages once per call, so later scene changes are not reflected. An empty list
     * encodes as the text [].
     */
    fun serializeMessages(): String = json.encodeToString(
        ListSerializer(MessageDto.serializer()),
        scene.currentMessages().map { it.toWire() }
    )

    fun notifyMessageSent() {
        scene.notifySent()
    }

    fun sendMessage(message: String) {
        scene.sendMessage(message)
    }

    fun sendPhrase(phrase: String) {
        scene.sendPhrase(phrase)
    }

    fun sendSticker(url: String) {
        scene.sendSticker(url)
    }
}
