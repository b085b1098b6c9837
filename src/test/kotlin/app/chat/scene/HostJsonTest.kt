package app.chat.scene

import app.bridge.MechanicService
import app.card.rank.Card
import app.flow.subscribe.LazyFlow
import app.json.DefaultJsonConverter
import app.mapper.toRoundDto
import app.mapper.toRoundModel
import app.message.FallbackMessage
import app.model.Combination
import app.model.CombinationType
import app.message.chat.TextMessage
import app.scene.CardPlayContract
import app.scene.ChatScene
import app.scene.FullSceneContract
import app.scene.dto.SceneInfoDto
import com.zenvevan.plugin.messages.scenes.TableSceneService
import dto.ResponseTypeDto
import game.player.GameUserInfo
import game.protocol.EarnPointsMapClientScene
import game.scene.SceneInfo
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import serialization.modules.createJson
import time.Timestamp
import viewmodel.CardOnTableViewModel
import viewmodel.CardViewModel
import viewmodel.CardsOnTableViewModel
import viewmodel.PlayerHandViewModel

/**
 * The JSON the host receives on the event stream: each scene service's flow, wrapped by LazyFlow
 * in its envelope and encoded with the engine's Json, keeps the DTOs' serial names and fields.
 */
class HostJsonTest {

    private val json = createJson(emptyList())
    private val provider = DefaultJsonConverter(json)

    /** A scene contract that answers the named calls with the given values. */
    private inline fun <reified T> scene(vararg answers: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name]
        } as T

    /** The one event the host receives for [flow] at [path], checked to be a success envelope. */
    private fun event(path: String, flow: Flow<ResponseTypeDto?>, type: String = "success"): JsonElement {
        val sent = mutableListOf<String>()
        runBlocking { LazyFlow(path, flow).subscribe(json, this) { sent += it } }
        val envelope = Json.parseToJsonElement(sent.single()).jsonObject
        assertEquals(type, envelope["type"]!!.jsonPrimitive.content)
        assertEquals(path, envelope["path"]!!.jsonPrimitive.content)
        return envelope[type]!!
    }

    /** The JSON value a "string" response carries. */
    private fun stringValue(response: JsonElement): JsonElement {
        assertEquals("string", response.jsonObject["type"]!!.jsonPrimitive.content)
        return Json.parseToJsonElement(response.jsonObject["value"]!!.jsonPrimitive.content)
    }

    private fun parse(text: String) = Json.parseToJsonElement(text)

    @Test
    fun sceneHandTableAndChatKeepTheirWireForm() {
        // The scene: its id as a string response, and the saved scene, whose data reads back.
        assertEquals(
            parse("""{"type":"string","value":"TRADE"}"""),
            event("observeScene", MechanicService.SceneFlow(flowOf("TRADE")))
        )
        val aces = Combination("c1", CombinationType.FOUR_ACES, listOf(Card(7), Card(15)), emptySet())
        val saved = SceneInfo(
            "EARN_POINTS",
            sceneData = EarnPointsMapClientScene(mapOf("p1" to listOf(Card(5))), mapOf("p1" to listOf(aces)), null, "p1")
        )
        val savedJson = json.encodeToString(SceneInfoDto.serializer(), saved.toRoundModel())
        assertEquals(
            parse("""{"sceneId":"EARN_POINTS","previousSceneId":null,"actId":null,"sceneData":{"type":"EARN_POINTS",
                "playersCards":{"p1":[5]},"combinations":{"p1":[{"id":"c1","type":"FOUR_ACES","cards":[7,15],
                "reasons":null}]},"frezaCard":null,"whoPutCardFirstPlayerId":"p1"},"actData":null}"""),
            parse(savedJson)
        )
        assertEquals(saved, json.decodeFromString(SceneInfoDto.serializer(), savedJson).toRoundDto())

        // A hand: card ids, the enabled ones and the trump card; an empty count and lists are null.
        val hand = PlayerHandViewModel(
            "p1", 0,
            listOf(CardViewModel(Card(5), true, false, false), CardViewModel(Card(12), false, true, false)),
            emptyList()
        )
        val tableScene = TableSceneService(json, provider, scene<FullSceneContract>("observeTrick" to flowOf(hand)))
        assertEquals(
            parse("""{"playerId":"p1","cards":[5,12],"cardsLeft":null,"enabled":[5],"distribute":null,
                "trumpCard":12,"combinations":null}"""),
            stringValue(event("observePlayerHandById", tableScene.observePlayerHandById("p1")))
        )

        // The cards on the table.
        val onTable = CardsOnTableViewModel(listOf(CardOnTableViewModel(0, "p2", 1, Card(7), null)), null)
        val points = PointsSceneFlows(provider, scene<CardPlayContract>("observeHand" to flowOf(onTable)))
        assertEquals(
            parse("""{"cards":[{"index":0,"playerId":"p2","position":1,"card":7,"cardPayload":null}],
                "pickUpBribeViewModel":null}"""),
            stringValue(event("observeCardsOnTheTable", points.observeCardsOnTheTable()))
        )

        // A chat message, tagged "TEXT", with the sender's wire names.
        val sentAt = Timestamp.parse("2024-01-01T00:00:00Z")
        val message = TextMessage("hi", "m1", GameUserInfo("p1", "Ann"), createdAt = sentAt)
        val chat = ChatSceneService(json, provider, scene<ChatScene>("newMessage" to flowOf(message)))
        assertEquals(
            parse("""{"type":"TEXT","id":"m1","createdAt":"2024-01-01T00:00:00Z","message":"hi",
                "userInfo":{"playerId":"p1","uid":"p1","name":"Ann","nickname":"Ann","avatarUrl":null,
                "photo":null,"rating":null,"is_bot":null,"lucky_factor":null}}"""),
            stringValue(event("observeNewMessage", chat.observeNewMessage()))
        )
        // A message the wire cannot carry ends the stream with an error envelope.
        val fallback = FallbackMessage.create()
        val failing = ChatSceneService(json, provider, scene<ChatScene>("newMessage" to flowOf(fallback)))
        val error = event("observeNewMessage", failing.observeNewMessage(), "error").jsonObject
        assertTrue(error["message"]!!.jsonPrimitive.content.startsWith("Can't support this message"))
        assertTrue(error["stackTrace"]!!.jsonPrimitive.content.contains("BotException"))
    }
}
