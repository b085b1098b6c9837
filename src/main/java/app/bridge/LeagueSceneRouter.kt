/*
 * Gathers the channel handlers of the mechanic and scene services into one list and routes method
 * calls by name to those services. Each service answers through an extension function that returns
 * a MethodResult or null. dispatchMethod asks the services in a fixed order until one of them
 * answers.
 */
package app.bridge

import app.chat.scene.ChatSceneService
import app.chat.scene.ChoosePartnerSceneService
import app.chat.scene.PointsSceneFlows
import app.chat.scene.TradeSceneSerializer
import app.chat.scene.TradeSceneService
import app.chat.scene.chatFlowDescriptors
import app.chat.scene.createFlowDefinitions
import app.chat.scene.getTradeObservers
import app.chat.scene.getTradeSceneObservers
import app.chat.scene.handleMethodCall
import app.chat.scene.invokeChatMethod
import app.chat.scene.invokePartnerMethod
import app.chat.scene.invokePointsMethod
import app.chat.scene.invokeSceneMethod
import app.chat.scene.invokeTradeMethod
import app.chat.scene.partnerFlowDescriptors
import app.controls.contract.ControlsService
import app.controls.contract.ExpectantContractBridge
import app.controls.contract.PlayersSceneService
import app.controls.contract.SceneController
import app.controls.contract.buildObserverSpecs
import app.controls.contract.controlsMethods
import app.controls.contract.dispatchExpectantMethod
import app.controls.contract.dispatchSceneCall
import app.controls.contract.resolveGetPlayers
import channel.ChannelHandler
import com.zenvevan.plugin.messages.scenes.TableSceneService

/**
 * Holds the services only to read from them. calcPointsSceneService, expectantContractService and
 * sceneActionsService take part in dispatch but add nothing to entries.
 */
internal class LeagueSceneRouter(
    private val mechanicService: MechanicService,
    private val calcPointsSceneService: TradeSceneSerializer,
    private val chatSceneService: ChatSceneService,
    private val earnPointsSceneService: PointsSceneFlows,
    private val controlsContractService: ControlsService,
    private val expectantContractService: ExpectantContractBridge,
    private val playersSceneService: PlayersSceneService,
    private val sceneActionsService: SceneController,
    private val tradeSceneService: TradeSceneService,
    private val tableSceneService: TableSceneService,
    private val choosePartnerSceneService: ChoosePartnerSceneService,
) {
    /**
     * Built once at construction by joining each service's handlers in the order below. Handlers
     * that appear in more than one service are all kept, not merged.
     */
    val entries: List<ChannelHandler> = buildList {
        // Mechanic methods
        addAll(mechanicService.createObservers())
        // Earn points scene methods
        addAll(earnPointsSceneService.createFlowDefinitions())
        // Choose partner scene methods
        addAll(choosePartnerSceneService.partnerFlowDescriptors())
        // Trade scene methods
        addAll(tradeSceneService.getTradeSceneObservers())
        // Table scene methods
        addAll(tableSceneService.getTradeObservers())
        // Controls methods
        addAll(controlsContractService.controlsMethods())
        // Chat scene methods
        addAll(chatSceneService.chatFlowDescriptors())
        // Players scene methods
        addAll(playersSceneService.buildObserverSpecs())
    }

    /**
     * Each elvis step runs only when every earlier step returned null. So the first service that
     * recognises methodName wins, and earlier services shadow later ones for a shared name. The
     * result is null when none answers. invokePointsMethod and resolveGetPlayers get only the
     * name, so they cannot see arguments.
     */
    fun dispatchMethod(methodName: String, arguments: Any?): MethodResult? {
        // mechanicService is asked first, so its method names take priority over every scene
        // service.
        return mechanicService.dispatchMethodCall(methodName, arguments)
            ?: choosePartnerSceneService.invokePartnerMethod(methodName, arguments)
            ?: earnPointsSceneService.handleMethodCall(methodName, arguments)
            ?: chatSceneService.invokeChatMethod(methodName, arguments)
            ?: tableSceneService.invokeTradeMethod(methodName, arguments)
            ?: tradeSceneService.invokeSceneMethod(methodName, arguments)
            ?: tradeSceneService.invokeSceneMethod(methodName, arguments)
            ?: calcPointsSceneService.invokePointsMethod(methodName)
            ?: expectantContractService.dispatchExpectantMethod(methodName, arguments)
            ?: playersSceneService.resolveGetPlayers(methodName)
            ?: sceneActionsService.dispatchSceneCall(methodName, arguments)
    }
}
