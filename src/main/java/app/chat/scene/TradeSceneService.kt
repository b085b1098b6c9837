package app.chat.scene

import app.card.rank.Suit
import app.dto4.TrumpExpectantViewModelDto
import app.scene.TradeSceneContract
import app.json.ClientPluginDecoderProvider
import dto.ResponseTypeDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import viewmodel.TrumpExpectant
import app.mapping2.ResponseMapper

/**
 * Serves the trump selection scene: observes [viewmodel.TrumpExpectant] states decoded for the
 * client plugin, and forwards passing and the chosen suit to the scene.
 */
internal class TradeSceneService(
    private val clientPluginDecoderProvider: ClientPluginDecoderProvider,
    private val json: Json,
    private val scene: TradeSceneContract,
) {

  fun observeDecodedMessages(): Flow<ResponseTypeDto?> =
      MappedFlow(scene.observeTradeState(), this)

  fun clearScene() {
    scene.resetTrade()
  }

  fun sendTrumpSuit(suit: String) {
    // The suit arrives as JSON text; the literal null decodes to a null suit, which is still
    // passed on to the scene, and malformed text throws.
    val selectedSuit = json.decodeFromString<Suit?>(suit)
    scene.selectSuit(selectedSuit)
  }

  /** Maps each trump selection state to its decoded client message; null stays null. */
  private class MappedFlow(
    private val flow: Flow<TrumpExpectant?>,
    private val service: TradeSceneService,
  ) : Flow<ResponseTypeDto?> {

    /**
     * Every collection subscribes to the scene's flow anew; collectors share nothing.
     */
    override suspend fun collect(collector: FlowCollector<ResponseTypeDto?>) {
      flow.collect(MappedFlowCollector(collector, service))
    }

    private class MappedFlowCollector(
        private val collector: FlowCollector<ResponseTypeDto?>,
        private val service: TradeSceneService,
    ) : FlowCollector<TrumpExpectant?> {

      /**
       * Null states are forwarded as null rather than dropped, so each input state yields exactly
       * one output.
       */
      override suspend fun emit(value: TrumpExpectant?) {
        collector.emit(
          value = value?.let{
            service.clientPluginDecoderProvider.encode(
            TrumpExpectantViewModelDto.serializer(),
            ResponseMapper.mapFrame(it))
          }
        )
      }
    }
  }
}
