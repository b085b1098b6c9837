package app.dto

import app.dto.game.ActBaseDto
import app.dto.game.BaseDto
import app.dto.game.SceneBaseDto
import app.dto.game.TradeBaseDto
import game.protocol.ActData
import game.protocol.ClientScene
import game.protocol.Scene
import game.protocol.SceneNamed

/*
 * The extension forms in which the action and table mappers (app.mapper) call the scene and act
 * data mappers of this package: on a domain value each one gives its wire form, on a wire value
 * its domain form.
 */

fun Scene.toSceneDto(): TradeBaseDto = toAnySceneDto(this)

fun Scene.toAnySceneDto(): TradeBaseDto = toAnySceneDto(this)

fun TradeBaseDto.toSceneDto(): Scene = toSceneDto(this)

fun TradeBaseDto.toSceneData(): Scene = toSceneDto(this)

fun SceneNamed.toActDataDto(): BaseDto = toActDataModel(this)

fun SceneNamed.toActDataModel(): BaseDto = toActDataModel(this)

fun BaseDto.toActDataDto(): SceneNamed = toActDataDto(this)

fun BaseDto.toActDataModel(): SceneNamed = toActDataDto(this)

fun SceneBaseDto.toClientSceneModel(): ClientScene = toClientSceneModel(this)

fun ActBaseDto.toClientActModel(): ActData = toClientActModel(this)
