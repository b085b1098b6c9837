package app.bridge

import app.player.dto.GameUserInfoDto
import dto.StringResponseTypeDto
import game.player.GameUserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class MechanicService(private val json: Json) {

  /**
   * Member extension, so it is callable only with a MechanicService in scope; each emitted list
   * becomes one JSON string.
   */
  fun Flow<List<GameUserInfo>>.observeUsers(): Flow<StringResponseTypeDto> =
    map { users -> users.map { it.toPe() } }
      .map { value: List<GameUserInfoDto> -> StringResponseTypeDto(json.encodeToString(value)) }
}
