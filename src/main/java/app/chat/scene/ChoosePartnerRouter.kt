/*
 * Exposes ChoosePartnerSceneService to the channel. It offers one stream,
 * observeTeamDataExpectant, whose adapter ignores its arguments, and one method, partnerChoice,
 * which forwards a player id.
 */
package app.chat.scene

import app.bridge.MethodResult
import channel.ChannelHandler
import dto.ResponseTypeDto
import kotlinx.coroutines.flow.Flow

fun ChoosePartnerSceneService.partnerFlowDescriptors(): List<ChannelHandler> = listOf(
    ChannelHandler("observeTeamDataExpectant", { teamDataFlow(it) })
)

fun ChoosePartnerSceneService.teamDataFlow(arguments: Any?): Flow<ResponseTypeDto?> =
    observeTeamDataExpectant()

// Returns null for method names this service does not handle.
fun ChoosePartnerSceneService.invokePartnerMethod(methodName: String, arguments: Any?): MethodResult? = when (methodName) {
    "partnerChoice" -> {
        // Throws unless arguments is a non-null String.
        choosePartner(arguments as String)
        MethodResult.success()
    }

    else -> null
}
