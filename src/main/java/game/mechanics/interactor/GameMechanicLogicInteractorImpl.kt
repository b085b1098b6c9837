package game.mechanics.interactor

import app.client.jass.JassTable
import app.game.GameConfig
import app.model.CombinationState
import app.model.advanceState
import app.round.Round
import app.tag.ActionResolver
import cardgame.combinations.CombinationEvaluator
import G9.CardFromClientAction
import G9.CombinationChoiceFromClientAction
import G9.MessageFromClientAction
import G9.PartnerSelectedFromClientAction
import G9.PlayerReadyFromClientAction
import G9.SuitChoiceFromClientAction
import game.error.BotException
import game.logic.GameLogicProvider
import game.messages.MessageFactory
import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.MechanicAction
import game.mechanics.MessageMechanicAction
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.PlayerReadyMechanicAction
import game.mechanics.PutCardMechanicAction
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.TeamsDataMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction
import game.player.Team
import game.player.requirePlayerById
import game.protocol.CombinationActData
import game.user.JassPlayer
import logging.Logger
import table.CardOnTable
import teams.TeamsLogicProvider

@Suppress("SameParameterValue")
class GameMechanicLogicInteractorImpl(
    private val teamsLogicProvider: TeamsLogicProvider,
    private val combinationsInteractor: CombinationEvaluator,
    private val playerTurnInteractor: ActionResolver,
    private val gameLogicProvider: GameLogicProvider,
    private val messageFactory: MessageFactory,
    private val logger: Logger,
) : GameMechanicLogicInteractor {

    override fun resolveAction(
        action: SuitChoiceFromClientAction,
        players: List<JassPlayer>,
        config: GameConfig
    ): SuitChoiceMechanicAction {
        val currentPlayer = players.requirePlayerById(action.playerId)
        // Liberty applies only when the player's options both enable it and still allow it.
        val isLiberties = currentPlayer.options.isLibertyGame && currentPlayer.options.isLibertyAvailable
        // A null suit is a pass: outside liberty, the turn moves on to the next player. Choosing a
        // suit, or passing under liberty, gives no next player.
        val nextPlayerId = if (!isLiberties && action.suit == null) {
            playerTurnInteractor.findTurnTag(currentPlayer.playerId, players, config.rules)
        } else {
            null
        }
        // A pass under liberty is marked unsupported only if the rules allow liberty games.
        // Otherwise it is logged and accepted.
        val isNotSupported = if (isLiberties && action.suit == null) {
            if (config.rules.isLibertyGame) {
                true
            } else {
                logger.d(
                    message = "It should be a game without liberties"
                )
                false
            }
        } else {
            false
        }
        return SuitChoiceMechanicAction(
            suit = action.suit,
            playerId = action.playerId,
            isNotSupported = isNotSupported,
            nextPlayerIds = listOfNotNull(nextPlayerId)
        )
    }

    override fun resolveCardsAction(
        action: CardFromClientAction,
        cardsOnTheTable: List<CardOnTable>,
        players: List<JassPlayer>,
        config: GameConfig
    ): PutCardMechanicAction {
        // The trick is finished when the table holds one card per player; then nobody gets the
        // next turn.
        val isRoundFinished = cardsOnTheTable.size == config.customPlaysMode.playersCount

        return PutCardMechanicAction(
            turnPlayerId = action.playerId,
            card = action.card,
            nextTurnPlayerIds = if (isRoundFinished) emptyList()
            else listOf(playerTurnInteractor.findTurnTag(action.playerId, players, config.rules)),
            combinations = action.combinations
        )
    }

    override fun resolveRoundAction(
        action: CardFromClientAction,
        round: Round,
        cardsOnTheTable: List<CardOnTable>,
        players: List<JassPlayer>,
        config: GameConfig
    ): PickUpBribeMechanicAction {
        val winner = gameLogicProvider.resolveRoundWinner(
            playersOrder = players,
            cardsOnTable = cardsOnTheTable,
            trump = round.trump
        )
        return PickUpBribeMechanicAction(
            whoGotTricksPlayerId = winner.winnerId,
            numberOfTricks = round.numberOfTricks?.inc() ?: 0
        )
    }

    override fun collectRoundResults(
        action: CardFromClientAction,
        round: Round,
        cardsOnTheTable: List<CardOnTable>,
        players: List<JassPlayer>,
        config: GameConfig
    ): WinnerCombinationsMechanicAction? {
        // Combinations are checked only on the first trick (tricksCount 0). Every later trick
        // returns null.
        val newCombinations = if (round.tricksCount == 0) {
            //Уже на этом этапе запоминаем комби игроков
            val currentCombinations = combinationsInteractor.getVerifyingPlayerCombinations(players)
            // The acting player's declared combinations are moved to VERIFYING and added to those
            // already verifying. If nothing was declared, this is null and is dropped by
            // listOfNotNull.
            val playerCombinations = action.combinations?.let {
                val state = CombinationState.VERIFYING
                combinationsInteractor.getPlayerCombinations(
                    state,
                    action.playerId,
                    action.combinations.map { declarationDto ->
                        declarationDto.advanceState(
                            targetPlayer = players.requirePlayerById(action.playerId),
                            gameConfig = config,
                            playersOrder = players,
                            nextState = state
                        )
                    }
                )
            }
            currentCombinations.plus(listOfNotNull(playerCombinations))
        } else {
            null
        }
        return if (newCombinations != null) {
            val result = combinationsInteractor.evaluateRound(
                combinations = newCombinations,
                players = players,
                gameConfig = config,
                currentRound = round
            )
            // An empty evaluation gives null, so no winner action is sent.
            if (result.isNotEmpty()) {
                WinnerCombinationsMechanicAction(
                    combinations = result,
                )
            } else null
        } else {
            null
        }
    }

    override fun handleMessage(
        action: MessageFromClientAction,
        players: List<JassPlayer>,
    ): MechanicAction? {
        // Only one payload is used, in this order of precedence: text, then phrase tag, then
        // sticker URL.
        return action.message?.let {
            val userInfo = players.requirePlayerById(action.playerId).userInfo
            MessageMechanicAction(
                createdMessage = messageFactory.createTextMessage(it, userInfo)
            )
        } ?: action.phraseTag?.let {
            val userInfo = players.requirePlayerById(action.playerId).userInfo
            MessageMechanicAction(
                messageFactory.createPhraseMessage(it, userInfo)
            )
        } ?: action.stickerUrl?.let {
            val userInfo = players.requirePlayerById(action.playerId).userInfo
            MessageMechanicAction(
                createdMessage = messageFactory.createUrlMessage(it, userInfo)
            )
        } ?: run {
            // Returns null when the action carries none of the three payloads.
            logger.d(message = "GameMechanicLogicInteractorImpl.onMessage: Can't support this message $action")
            null
        }
    }

    override fun handleRequest(action: PlayerReadyFromClientAction): MechanicAction {
        return PlayerReadyMechanicAction(action.playerId)
    }

    override fun handleTableAction(
        action: CombinationChoiceFromClientAction,
        table: JassTable
    ): MechanicAction {
        // A combination choice only makes sense during the combination act, and its combination
        // state comes from that act.
        return when (val act = table.sceneInfo.currentAct) {
            is CombinationActData -> {
                CombinationChoiceMechanicAction(
                    isAccepted = action.isAccepted,
                    playerId = action.playerId,
                    combinationState = act.combinations
                )
            }
            else -> {
                throw BotException(
                    "Required ${CombinationActData::class.simpleName}, current act is $act"
                )
            }
        }
    }

    override fun handleTeamSplit(
        action: PartnerSelectedFromClientAction,
        players: List<JassPlayer>
    ): MechanicAction {
        // The first list of the pair becomes the first team; teams keep only player ids.
        return teamsLogicProvider.splitTeams(action.partnerId, players).let {
            TeamsDataMechanicAction(
                firstTeam = Team(
                    players = it.first.map { player -> player.playerId }
                ),
                secondTeam = Team(
                    players = it.second.map { player -> player.playerId }
                )
            )
        }
    }
}
