/*
 * Holds one immutable client snapshot that implements GamePayload, where every field except config
 * has a default: empty lists, null optionals, foreground and scene active, chat and settings
 * closed. The companion factories set only a subset of fields and leave the rest at those
 * defaults, so anything not passed is reset rather than carried over.
 */
package app.client.state

import app.message.Message
import app.buffer.BufferableAction
import game.action.ExpectantAction
import G5.ActiveTurnTag
import game.payload.GamePayload
import game.expectant.Expectant
import app.config2.ClientConfig
import app.error.ErrorState

data class ClientState(
  val config: ClientConfig,
  val messages: List<Message> = emptyList(),
  val infoMessage: Message? = null,
  override val expectants: List<Expectant<ExpectantAction>> = emptyList(),
  override val bufferedActions: List<BufferableAction> = emptyList(),
  val isForeground: Boolean = true,
  val isSceneActive: Boolean = true,
  val chatOpened: Boolean = false,
  val settingsOpened: Boolean = false,
  val combinations: CombinationToAnnounceState? = null,
  val lastBribe: LastBribeState? = null,
  val gameInfo: GameInfoState? = null,
  val processingCard: ActiveTurnTag? = null,
  val error: ErrorState? = null,
  val tutorial: String? = null,
) : GamePayload {
  /**
   * Computed on each read and not a constructor property, so equals, hashCode and copy ignore it.
   */
  val isSceneInactive: Boolean
    get() = !isSceneActive

  companion object {
    /**
     * Sets only config and combinations; for example, messages stays empty and isForeground stays
     * true.
     */
    fun ofCombinations(
      config: ClientConfig,
      combinations: CombinationToAnnounceState? = null
    ) = ClientState(
      config = config,
      combinations = combinations,
    )

    /**
     * Fields it does not take fall back to defaults: infoMessage, chatOpened, settingsOpened,
     * lastBribe, gameInfo and tutorial.
     */
    fun ofMessages(
      config: ClientConfig,
      isForeground: Boolean,
      isSceneActive: Boolean,
      messages: List<Message>,
      bufferedActions: List<BufferableAction>,
      expectants: List<Expectant<ExpectantAction>>,
      combinations: CombinationToAnnounceState?,
      processingCard: ActiveTurnTag?,
      error: ErrorState?
    ) = ClientState(
      config = config,
      isForeground = isForeground,
      isSceneActive = isSceneActive,
      messages = messages,
      bufferedActions = bufferedActions,
      expectants = expectants,
      combinations = combinations,
      processingCard =  processingCard,
      error = error,
    )

    fun ofForeground(config: ClientConfig, isForeground: Boolean, isSceneActive: Boolean) = ClientState(
      config = config,
      isForeground = isForeground,
      isSceneActive = isSceneActive
    )

    /**
     * Like ofMessages but also leaves out expectants, combinations and processingCard, which
     * become empty or null.
     */
    fun ofActions(
      config: ClientConfig,
      isForeground: Boolean,
      isSceneActive: Boolean,
      messages: List<Message>,
      bufferedActions: List<BufferableAction>,
      error: ErrorState?
    ) = ClientState(
      config = config,
      messages = messages,
      bufferedActions = bufferedActions,
      isForeground = isForeground,
      isSceneActive = isSceneActive,
      error = error,
    )
  }
}
