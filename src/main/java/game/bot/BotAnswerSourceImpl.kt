/*
 * Turns the current table state into the action a bot player sends back, with every built action
 * marked as coming from a bot. A pending card-deck request in the WAITING_ACT act is answered
 * first; otherwise the scene and act ids select the action. Combination prompts are answered
 * through checkCombinationAllowed. Suit and card choices come from BotCardSelector, and a chosen
 * card is sent with the combinations from getLegalPlays. Tags come from TagGenerator, and any
 * scene, act or payload shape not handled here raises BotException.
 */
package game.bot

import app.card.rank.Card
import G9.CardFromClientAction
import G9.ClientAction
import G9.CombinationChoiceFromClientAction
import G9.ExitFromClientAction
import G9.PartnerSelectedFromClientAction
import G9.PlayerReadyFromClientAction
import G9.RequestedCardDecksFromClientAction
import G9.SuitChoiceFromClientAction
import app.client.jass.JassTable
import app.cards.CardDeck
import app.config.EngineBotConfig
import app.game2.Rules
import app.model.CombinationDetails
import app.model.CombinationType
import app.model.toCombination
import app.tag.TagGenerator
import cardgame.combinations.CombinationProvider
import dealer.CardDeckFactory
import errors.BotException
import game.player.requirePlayerById
import game.protocol.CalcPointsScene
import game.protocol.CombinationActData
import game.protocol.Scene
import game.protocol.SceneNamed
import game.protocol.WaitingActData
import game.user.JassPlayer
import teams.TeamsLogicProvider

class BotAnswerSourceImpl(
    private val botLogicInteractor: BotCardSelector,
    private val dealerInteractor: CardDeckFactory,
    private val teamsLogicProvider: TeamsLogicProvider,
    private val combinationProvider: CombinationProvider,
    private val tagProvider: TagGenerator
) : BotAnswerSource {

    override fun getAnswer(playerId: String, table: JassTable, botConfig: EngineBotConfig): ClientAction {
        val waitingActAnswer: RequestedCardDecksFromClientAction? =
            when {
                // This check runs before the scene dispatch, so a waiting act is handled the same
                // way whatever scene it belongs to.
                table.sceneInfo.actId == "WAITING_ACT" -> {
                    val act: SceneNamed? = table.sceneInfo.actData
                    if (act !is WaitingActData) {
                        throw BotException(
                            "Required ${WaitingActData::class.simpleName}, "
                                    + "current act is $act"
                        )
                    }

                    when (val requestPayload = act.requestPayload) {
                        is WaitingActData.RequestPayload.CardDeckRequest -> {
                            // One freshly created standard shuffled deck is built per requested
                            // deck, so a count of 2 yields two independent decks. A count of 0
                            // yields an action with an empty deck list rather than falling
                            // through.
                            RequestedCardDecksFromClientAction(
                                cardDecks = (0 until requestPayload.count)
                                    .map {
                                        dealerInteractor.createStandardShuffledCardDeck().run(CardDeck::fromCards)
                                    },
                                playerId = playerId,
                                fromBot = true,
                                tag = tagProvider.waitingTag(table.sceneInfo.sceneId, table.gameInfo.round)
                            )
                        }

                        // No payload, or another request, means nothing to answer here, so scene
                        // handling decides.
                        else -> null
                    }
                }

                else -> null
            }
        // Only a built deck answer short-circuits here; a WAITING_ACT without a card-deck request
        // falls through to the scene dispatch below.
        if (waitingActAnswer != null) return waitingActAnswer

        val sceneInfo = table.sceneInfo
        return when (sceneInfo.sceneId) {
            "TRADE" -> when (sceneInfo.actId) {
                "COMBINATION" -> {
                    val act: SceneNamed? = table.sceneInfo.actData
                    // The combination act must carry CombinationActData, since its combination
                    // type decides whether the bot accepts.
                    if (act !is CombinationActData) {
                        throw BotException(
                            "Required ${CombinationActData::class.simpleName}, "
                                    + "current act is $act"
                        )
                    }

                    CombinationChoiceFromClientAction(
                        playerId = playerId,
                        fromBot = true,
                        isAccepted = checkCombinationAllowed(
                            playerId = playerId,
                            actData = act,
                            properties = table,
                            teamsProvider = teamsLogicProvider
                        ),
                        tag = tagProvider.combinationTag(table.sceneInfo, table.gameInfo.round)
                    )
                }

                "PLAYER_TURN" -> {
                    val user = table.players.requirePlayerById(playerId)
                    // The nullable suit from the selector is passed through unchanged as the trade
                    // choice.
                    val trump = botLogicInteractor.chooseCard(user, table)
                    SuitChoiceFromClientAction(
                        playerId = playerId,
                        fromBot = true,
                        tag = tagProvider.tradeTag(table.gameInfo.round, user),
                        suit = trump
                    )
                }

                else -> throw BotException("getAnswer: Can't support this act ${table.sceneInfo.actId}")
            }

            "CHOOSE_PARTNER" -> PartnerSelectedFromClientAction(
                playerId = playerId,
                fromBot = true,
                partnerId = table.players[2].playerId,
                tag = tagProvider.choosePartnerTag(table.gameInfo.round)
            )

            "CALC_POINTS" -> {
                // A null setting means the bot never exits after a game and always answers ready.
                val exitBotsWhenNGameFinished: Int? = botConfig.botExitsWhenNGameNumberIsFinished
                val gameNumber: Int = table.gameInfo.gameNumber
                // This is an exact match, so with a setting of 3 only game number 3 can trigger an
                // exit. Games 2 and 4 both go to the plain ready answer.
                val isGameFinished = exitBotsWhenNGameFinished?.equals(gameNumber) ?: false

                if (isGameFinished) {
                    val act: Scene? = table.sceneInfo.sceneData
                    // Scene data is only required on the exit-check path; other games never read
                    // it.
                    if (act !is CalcPointsScene) {
                        throw BotException(
                            "Required ${CalcPointsScene::class.simpleName}, "
                                    + "current scene is $act"
                        )
                    }
                    // Missing winners are treated like an empty list, which means the game has not
                    // ended yet.
                    val winners = act.gameWinners.orEmpty()
                    val gameIsNotFinished = winners.isEmpty()
                    // Even on the configured game number, the bot keeps answering ready until
                    // winners are recorded. Only then does it exit.
                    if (gameIsNotFinished) {
                        PlayerReadyFromClientAction(
                            playerId = playerId,
                            fromBot = true,
                            tag = tagProvider.calcPointsTag(
                                round = table.gameInfo.round
                            )
                        )
                    } else {
                        // The exit action is built without a tag, unlike the ready answer.
                        ExitFromClientAction(
                            playerId = playerId,
                            fromBot = true
                        )
                    }
                } else {
                    PlayerReadyFromClientAction(
                        playerId = playerId,
                        fromBot = true,
                        tag = tagProvider.calcPointsTag(
                            round = table.gameInfo.round
                        )
                    )
                }
            }

            "EARN_POINTS" -> when (sceneInfo.actId) {
                "COMBINATION" -> {
                    val act: SceneNamed? = table.sceneInfo.actData
                    if (act !is CombinationActData) {
                        throw BotException(
                            "Required ${CombinationActData::class.simpleName}, "
                                    + "current act is $act"
                        )
                    }

                    // This follows the same acceptance rule as the combination act in the TRADE
                    // scene.
                    CombinationChoiceFromClientAction(
                        playerId = playerId,
                        fromBot = true,
                        isAccepted = checkCombinationAllowed(
                            playerId = playerId,
                            actData = act,
                            properties = table,
                            teamsProvider = teamsLogicProvider
                        ),
                        tag = tagProvider.combinationTag(table.sceneInfo, table.gameInfo.round)
                    )
                }

                "PLAYER_TURN" -> {
                    val user: JassPlayer = table.players.requirePlayerById(playerId)
                    val card: Card = botLogicInteractor.chooseNextCard(user, table)

                    // Combinations are evaluated against the card just chosen, because that card
                    // may complete an extra combination.
                    val legalPlays = getLegalPlays(
                        playerId = playerId,
                        selectedCard = card,
                        allUsers = table.players,
                        rules = table.config.rules
                    )

                    // The card number in the tag is the count of cards already on the table, so
                    // with two cards down it is 2. When there are no legal plays, combinations is
                    // sent as null.
                    CardFromClientAction(
                        playerId = playerId,
                        fromBot = true,
                        tag = tagProvider.earnPointsTag(
                            table.gameInfo.round,
                            cardNumber = table.cardsOnTable.size
                        ),
                        card = card,
                        combinations = legalPlays?.map(CombinationDetails::toCombination)
                    )
                }

                else -> throw BotException("getAnswer: Bot can't support this act ${table.sceneInfo}")
            }

            else -> throw BotException("getAnswer: Bot can't support this scene ${table.sceneInfo}")
        }
    }

    /**
     * FOUR_SEVENS is accepted outside team mode. In team mode it is accepted only while the
     * player's partner is connected. SEVEN_TRUMP is always accepted, and any other type throws
     * BotException.
     */
    private fun checkCombinationAllowed(
        playerId: String,
        actData: CombinationActData,
        properties: JassTable,
        teamsProvider: TeamsLogicProvider
    ): Boolean {
        return when (actData.combinationType) {
            CombinationType.FOUR_SEVENS -> run {
                if (!properties.config.playersMode.isTeamMode) return@run true
                teamsProvider.getPartner(playerId, properties.players).state.isConnected
            }

            CombinationType.SEVEN_TRUMP -> true

            else -> throw BotException("Can't support this type ${actData.combinationType}")
        }
    }

    /**
     * Combines the player's verified recorded combinations with at most one extra combination
     * found for the selected card. Returns null instead of an empty list.
     */
    private fun getLegalPlays(
        playerId: String,
        selectedCard: Card,
        allUsers: List<JassPlayer>,
        rules: Rules
    ): List<CombinationDetails>? {
        // These are the combinations already recorded in the player's points; the provider filters
        // them and also uses them when searching for the new one.
        val usedCombinations: List<CombinationDetails> = allUsers
            .requirePlayerById(playerId)
            .points
            .combinations

        val checkedCombinations = combinationProvider
            .getVerifiedCombinations(usedCombinations)

        // The rules flag isOneTryToProtectBella is passed on and affects whether an extra
        // combination is found.
        val additionalCombination: CombinationDetails? = combinationProvider.findCombinationWithCard(
            selectedCard,
            usedCombinations,
            rules.isOneTryToProtectBella
        )

        // With no verified combinations and no extra one, the result is null, so the card action
        // carries null rather than an empty list.
        return (checkedCombinations + listOfNotNull(additionalCombination))
            .takeIf(List<*>::isNotEmpty)
    }

}
