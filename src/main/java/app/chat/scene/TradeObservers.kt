/*
 * Registers the table scene's observer channels and method calls. Each observer name maps to a
 * flow factory that ignores its arguments, except the hand-by-id observer, which takes a player id
 * string and is registered with START_WITH mode. invokeTradeMethod handles a combination answer
 * and a deck snapshot request, and returns null for any other name. TradeSceneFlows is an alias of
 * TableSceneService, so these extensions apply to that service directly.
 */
package app.chat.scene

import channel.ChannelHandler
import channel.SubscriptionMode
import com.zenvevan.plugin.messages.scenes.TableSceneService
import app.bridge.MethodResult

internal fun TradeSceneFlows.getTradeObservers(): List<ChannelHandler> {
  return listOf(
      ChannelHandler("observeLastBribeEnabled", { lastBribeFlow(it) }),
      ChannelHandler("observeCombinationsExpectant", { combinationsExpectantFlow(it) }),
      ChannelHandler("observeAskAboutCombinations", { askAboutCombinationsFlow(it) }),
      ChannelHandler("observeTrump", { trumpFlow(it) }),
      ChannelHandler("observeCardDeck", { cardDeckFlow(it) }),
      ChannelHandler("observePlayersCards", { playersCardsFlow(it) }),
      ChannelHandler("observeControlsMode", { controlsModeFlow(it) }),
      ChannelHandler("observePlayerHandById",
          { playerHandByIdFlow(it) }, SubscriptionMode.START_WITH))
}

internal fun TradeSceneFlows.lastBribeFlow(arguments: Any?) = observeLastBribeEnabled()

internal fun TradeSceneFlows.combinationsExpectantFlow(arguments: Any?) =
  observeCombinationsExpectant()

internal fun TradeSceneFlows.askAboutCombinationsFlow(arguments: Any?) =
  observeAskAboutCombinations()

internal fun TradeSceneFlows.trumpFlow(arguments: Any?) = observeTrump()

internal fun TradeSceneFlows.cardDeckFlow(arguments: Any?) = observeCardDeck()

internal fun TradeSceneFlows.playersCardsFlow(arguments: Any?) = observePlayersCards()

internal fun TradeSceneFlows.controlsModeFlow(arguments: Any?) = observeControlsMode()

/**
 * The argument must be the player id as a String; any other type throws ClassCastException.
 */
internal fun TradeSceneFlows.playerHandByIdFlow(arguments: Any?) =
  observePlayerHandById(arguments as String)

internal fun TradeSceneFlows.invokeTradeMethod(methodName: String, arguments: Any?): MethodResult? {
  return when (methodName) {
    "combinationChoice" -> {
      // The argument must be a non-null Boolean; null or any other type fails the cast.
      setAccepted(arguments as Boolean)
      MethodResult.success()
    }
    "getCardDeck" -> MethodResult.success(serializeScene())
    else -> null
  }
}

/**
 * The name these trade observers give the table scene service.
 */
typealias TradeSceneFlows = com.zenvevan.plugin.messages.scenes.TableSceneService
