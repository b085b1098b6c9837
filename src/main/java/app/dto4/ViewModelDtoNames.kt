package app.dto4

import games.jass.logic.client.data.models.serializable.PlayerMessageViewModelDto
import games.jass.logic.client.data.models.serializable.PlayerPointsViewModelDto
import games.jass.logic.client.data.models.serializable.PlayerStateViewModelDto

/*
 * The names the view model mappers (app.mapping2.ResponseMapper and others) give these DTOs.
 */

typealias GameInfoDto = GameInfoViewModelDto

typealias GameLifecycleDto = GameLifecycleViewModelDto

typealias PlayerMessageDto = PlayerMessageViewModelDto

typealias PlayerPointsDto = PlayerPointsViewModelDto

typealias PlayerStateDto = PlayerStateViewModelDto

typealias CardOnTableDto = CardOnTableViewModelDto

typealias CardsOnTableDto = CardsOnTableViewModelDto

/** The name the expectant DTOs give their sealed parent. */
typealias Scene = ExpectantDto
