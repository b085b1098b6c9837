/*
 * Converts scene info between model and transfer forms, plus a client-only variant, copying ids as
 * they are and mapping scene and act data only when present.
 */
package app.mapper

import app.dto.toActDataDto
import app.dto.toActDataModel
import app.dto.toAnySceneDto
import app.dto.toClientActModel
import app.dto.toClientSceneModel
import app.dto.toSceneDto
import app.scene.dto.ClientSceneInfoDto
import app.scene.dto.SceneInfoDto
import game.scene.ClientSceneInfo
import game.scene.SceneInfo

fun ClientSceneInfoDto.toHandDto() = ClientSceneInfo(
    sceneId = sceneId,
    actId = actId,
    sceneData = sceneData?.toClientSceneModel(),
    actData = actData?.toClientActModel()
)

/**
 * Ids are passed positionally, so their order must match the SceneInfoDto constructor.
 */
fun SceneInfo.toRoundModel() = SceneInfoDto(
    sceneId, previousSceneId, actId,
    sceneData = sceneData?.toAnySceneDto(),
    actData = actData?.toActDataModel()
)

fun SceneInfoDto.toRoundDto() = SceneInfo(
    sceneId, previousSceneId, actId,
    sceneData = sceneData?.toSceneDto(),
    actData = actData?.toActDataDto()
)
