/*
 * Registers PointsSceneFlows with a channel layer. createFlowDefinitions exposes four named
 * streams. handleMethodCall dispatches two named actions and returns null for any other name.
 */
package app.chat.scene

import app.bridge.MethodResult
import channel.ChannelHandler
import channel.SubscriptionMode

/**
 * Only observeCardOnTheTableById reads an argument, cast to String, and uses
 * SubscriptionMode.START_WITH. An argument of another type fails the cast.
 */
fun PointsSceneFlows.createFlowDefinitions(): List<ChannelHandler> = listOf(
    ChannelHandler("observeValidationError", { observeValidationError() }),
    ChannelHandler("observeCardOnTheTableById", { args ->
        observeCardOnTheTableById(args as String)
    }, SubscriptionMode.START_WITH),
    ChannelHandler("observeCardsOnTheTable", { observeCardsOnTheTable() }),
    ChannelHandler("observeWinnerCombinationsExpectant", { observeWinnerCombinationsExpectant() }),
)

// Returns null when the method name is not handled here.
fun PointsSceneFlows.handleMethodCall(methodName: String, arguments: Any?): MethodResult? {
    return when (methodName) {
        "onCardPut" -> {
            // arguments must be an Int, or the cast throws before success is returned.
            onCardPut(arguments as Int)
            MethodResult.success()
        }
        "onClickDisabledCard" -> {
            onClickDisabledCard(arguments as Int)
            MethodResult.success()
        }
        else -> null
    }
}
