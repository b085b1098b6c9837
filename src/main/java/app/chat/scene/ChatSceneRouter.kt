/*
 * Connects string-named channel requests to ChatSceneService. chatFlowDescriptors pairs four
 * stream names with adapter functions that take the raw arguments. invokeChatMethod dispatches
 * one-shot calls by name. Of the flow adapters, only messagesFlow reads its arguments. Command
 * calls reply with MethodResult.success once the service returns, while getMessages replies with
 * the current list as JSON.
 */
package app.chat.scene

import app.bridge.MethodResult
import channel.ChannelHandler
import dto.ResponseTypeDto
import kotlinx.coroutines.flow.Flow

fun ChatSceneService.chatFlowDescriptors(): List<ChannelHandler> = listOf(
    ChannelHandler("observeNewMessage", { newMessageFlow(it) }),
    ChannelHandler("observeMessages", { messagesFlow(it) }),
    ChannelHandler("observeEnabledChat", { enabledChatFlow(it) }),
    ChannelHandler("observeLeftVoiceCount", { leftVoiceCountFlow(it) })
)

fun ChatSceneService.newMessageFlow(arguments: Any?): Flow<ResponseTypeDto> = observeNewMessage()

/**
 * Throws unless arguments is a non-null String, and that text must name a ChatScene.FlowStrategy
 * constant.
 */
fun ChatSceneService.messagesFlow(arguments: Any?): Flow<ResponseTypeDto> =
    observeMessages(arguments as String)

fun ChatSceneService.enabledChatFlow(arguments: Any?): Flow<ResponseTypeDto> = observeEnabledChat()

fun ChatSceneService.leftVoiceCountFlow(arguments: Any?): Flow<ResponseTypeDto> = observeLeftVoiceCount()

// Returns null for method names this service does not handle.
fun ChatSceneService.invokeChatMethod(methodName: String, arguments: Any?): MethodResult? = when (methodName) {
    "onMessageSent" -> {
        notifyMessageSent()
        MethodResult.success()
    }

    "sendMessage" -> {
        // The same cast rule applies to sendMessage, sendPhrase and sendSticker: a missing or
        // non-String argument throws before any success result is built.
        sendMessage(arguments as String)
        MethodResult.success()
    }

    "sendPhrase" -> {
        sendPhrase(arguments as String)
        MethodResult.success()
    }

    "sendSticker" -> {
        sendSticker(arguments as String)
        MethodResult.success()
    }

    "getMessages" -> MethodResult.ofJson(serializeMessages())
    else -> null
}
