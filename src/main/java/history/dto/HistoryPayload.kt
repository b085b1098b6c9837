package history.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 历史载荷统一抽象。
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.vm.HistoryViewModelDto")
sealed interface HistoryPayload
