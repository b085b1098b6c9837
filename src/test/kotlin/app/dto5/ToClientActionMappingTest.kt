/*
 * Decodes one host JSON body for each action kind with the engine's Json, maps it through mapAll
 * and checks the class and aid of the mechanic action that results. The user, config and table
 * fixtures are string templates spliced into the bodies that need them. decode returns a list,
 * because mapAll can turn one decoded action into several; the combined case at the end relies on
 * this.
 */
package app.dto5

import G9.PlayersCardsSource
import game.action.mapAll
import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.ContinueGameMechanicAction
import game.mechanics.ErrorAction
import game.mechanics.FinishGameMechanicAction
import game.mechanics.FinishingGameMechanicAction
import game.mechanics.MessageMechanicAction
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.PlayerConnectionChangedMechanicAction
import game.mechanics.PlayerReadyMechanicAction
import game.mechanics.PutCardMechanicAction
import game.mechanics.RestartGameMechanicAction
import game.mechanics.SceneActMechanicAction
import game.mechanics.SceneMechanicAction
import game.mechanics.StartGameMechanicAction
import game.mechanics.StartNewGameMechanicAction
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.TeamsDataMechanicAction
import game.mechanics.TrumpMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction
import org.junit.Assert.assertEquals
import org.junit.Test
import serialization.modules.createJson

/**
 * The host's `mechanicActions` JSON, decoded as MechanicService.sendClientAction decodes it, maps to
 * the mechanic action of its kind, with the fields the online mechanic reads.
 */
class ToClientActionMappingTest {

    /**
     * Each "type" value below must match a serial name this Json knows for a ToClientAction
     * subtype, or decoding throws before mapAll runs.
     */
    private val json = createJson(emptyList())
    /**
     * The source answers with an empty map; the test checks only class and aid, so card contents
     * are never needed.
     */
    private val cards = PlayersCardsSource("p1") { emptyMap() }

    /**
     * The keys is_bot and lucky_factor are snake_case on the wire, the same names HostJsonTest
     * expects in a message's userInfo.
     */
    private val user = """{"playerId":"p1","name":"Ann","rating":null,"is_bot":false,"lucky_factor":null}"""
    /**
     * Nullable options and fields are written out as explicit nulls; the mode values are the
     * constant names, such as FOUR_PLAYERS and SMALL.
     */
    private val config = """{"rules":{},"rulesSetType":"belot","options":{"isEnableChat":null,"isBotsEnabled":null,
        "botIntelligenceLevel":"EASY","timeForCountdown":10,"timeForBot":10,"isEnableChoosePartnerScreen":null},
        "playersMode":"FOUR_PLAYERS","pointsMode":"SMALL","timeoutTime":10,"isPrivate":null,"dealerStrategy":null,
        "league":null,"mode":null}"""
    /**
     * The smallest table the continue body needs: it embeds the same config, no players and a
     * sceneInfo holding only its sceneId.
     */
    private val table = """{"id":"t1","version":"1","creationDateMillis":0,"config":$config,"players":[],
        "sceneInfo":{"sceneId":"TRADE"},"gameInfo":{"gameNumber":1,"party":{}}}"""

    /**
     * Returns every action mapAll yields, so callers pick single() for a plain kind or keep the
     * list for a combined one.
     */
    private fun decode(body: String) =
        json.decodeFromString(ToClientAction.serializer(), body).mapAll(cards)

    @Test
    fun eachKindMapsToItsAction() {
        // Each pair holds a body and the class it must map to; every body carries aid "a", which
        // the loop checks as well.
        val kinds = listOf(
            """{"type":"start","roomId":"t1","config":$config,"version":"1","gameCreatorPlayerId":"p1",
                "users":[$user],"aid":"a"}""" to StartGameMechanicAction::class,
            """{"type":"start_new","gameId":"g2","previousGameId":"g1","aid":"a"}""" to
                StartNewGameMechanicAction::class,
            """{"type":"continue","table":$table,"reason":{"type":"RESTART_ROUND"},"payload":null,"aid":"a"}""" to
                ContinueGameMechanicAction::class,
            """{"type":"finishing","reason":{"type":"PROCESSING_TYPE"},"transition":null,"isGameFinished":null,
                "aid":"a"}""" to FinishingGameMechanicAction::class,
            """{"type":"finish","reason":{"type":"PLAYER_EXIT","playerId":"p2"},"transition":{"roomId":"r",
                "playerIds":["p1"],"previousPlayers":null},"isGameFinished":true,"aid":"a"}""" to
                FinishGameMechanicAction::class,
            """{"type":"restart","reason":{},"aid":"a"}""" to RestartGameMechanicAction::class,
            """{"type":"scene","currentTurnPlayerId":"p1","sceneId":"CHOOSE_PARTNER","actId":null,
                "clientScenePayload":{"type":"CHOOSE_PARTNER","playerTurnIds":["p1"]},"clientActPayload":null,
                "aid":"a"}""" to SceneMechanicAction::class,
            """{"type":"sceneAct","sceneId":"TRADE","actId":"x","clientActPayload":null,"aid":"a"}""" to
                SceneActMechanicAction::class,
            """{"type":"partner","team1":["p1","p3"],"team2":["p2","p4"],"aid":"a"}""" to
                TeamsDataMechanicAction::class,
            """{"type":"ready","playerId":"p1","aid":"a"}""" to PlayerReadyMechanicAction::class,
            """{"type":"suit","playerId":"p1","suit":"HEART","nextTurnPlayerId":"p2","restartParty":null,
                "aid":"a"}""" to SuitChoiceMechanicAction::class,
            """{"type":"trump","suit":"HEART","aid":"a"}""" to TrumpMechanicAction::class,
            """{"type":"comb","playerId":"p1","isAccepted":true,"combinations":[],"aid":"a"}""" to
                CombinationChoiceMechanicAction::class,
            """{"type":"card","playerId":"p1","card":5,"nextTurnPlayerId":"p2","combinations":null,"aid":"a"}""" to
                PutCardMechanicAction::class,
            """{"type":"pickUp","whoGotBribePlayerId":"p1","bribeNumber":1,"aid":"a"}""" to
                PickUpBribeMechanicAction::class,
            """{"type":"winComb","winnerCombinations":[],"aid":"a"}""" to WinnerCombinationsMechanicAction::class,
            """{"type":"msg","message":{"type":"TEXT","id":"m1","createdAt":"2024-01-01T00:00:00Z",
                "message":"hi","userInfo":$user},"aid":"a"}""" to MessageMechanicAction::class,
            """{"type":"player_connection","playerId":"p2","state":"LEFT","isNoneActivePlayers":null,
                "timeToReconnect":null,"aid":"a"}""" to PlayerConnectionChangedMechanicAction::class,
            """{"type":"error","error":{"userInfo":null,"reason":{"type":"PROCESSING_TYPE"},"message":"m"},
                "aid":"a"}""" to ErrorAction::class,
        )
        // The body is the assertion message, so a failure names the exact JSON that mapped
        // wrongly.
        for ((body, kind) in kinds) {
            // single() fails if a kind yields no action or more than one.
            val action = decode(body).single()
            assertEquals(body, kind, action::class)
            assertEquals(body, "a", action.aid)
        }

        // A combined action yields its inner actions, in order.
        val combined = decode(
            """{"type":"combined","actions":[{"type":"ready","playerId":"p1","aid":"r"},
                {"type":"trump","suit":"CLUB","aid":"t"}],"aid":null}"""
        )
        // The outer action has a null aid and does not appear itself; only its inner actions come
        // out, "r" before "t" as listed.
        assertEquals(listOf("r", "t"), combined.map { it.aid })
    }
}
