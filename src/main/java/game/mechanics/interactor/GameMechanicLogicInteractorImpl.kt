/*
 * Applies the mechanic rules by delegating to injected helpers. Turn order comes from the action
 * resolver, trick winners from the game logic provider, and combination checks from the evaluator.
 * Team splits come from the teams provider and chat payloads from the message factory. Each method
 * reads the incoming client action plus the state the caller passes in, and returns a single
 * mechanic action or null. A played card can be resolved by three methods; the trick and
 * combination ones read round.numberOfBribe, which is null until a trick has been picked up.
 */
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
import errors.BotException
import gamelogic.GameLogicProvider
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

/**
 * Holds only the injected collaborators and the logger, with no game state of its own between
 * calls.
 */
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
        // Liberty applies to the shuffler once the first circle has passed: the player must name a
        // trump.
        val isLiberties = currentPlayer.options.isEnabled()
        // A pass (no suit) without liberty moves the turn to the next player. Naming a suit, or a
        // null suit under liberty, leaves nextTurnPlayerIds empty.
        val nextPlayerId = if (!isLiberties && action.suit == null) {
            playerTurnInteractor.findTurnTag(currentPlayer.playerId, players, config.rules)
        } else {
            null
        }
        // A restart is requested only when the liberty holder names no suit and the rules allow
        // playing without liabilities. With those rules off, the case is logged and the choice
        // goes through with a null suit and no restart.
        val isNotSupported = if (isLiberties && action.suit == null) {
            if (config.rules.playWithoutLiabilities) {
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
            restartRound = isNotSupported,
            currentTurnPlayerId = action.playerId,
            nextTurnPlayerIds = listOfNotNull(nextPlayerId)
        )
    }

    override fun resolveCardsAction(
        action: CardFromClientAction,
        cardsOnTheTable: List<CardOnTable>,
        players: List<JassPlayer>,
        config: GameConfig
    ): PutCardMechanicAction {
        // The trick counts as complete once the table holds one card per player, e.g. 4 cards in a
        // four-player mode; then no next turn is set.
        val isRoundFinished = cardsOnTheTable.size == config.playersMode.playersCount

        return PutCardMechanicAction(
            currentTurnPlayerId = action.playerId,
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
        // The game logic picks the winning card from the table cards and the round trump, and that
        // card's owner takes the trick.
        val winner = gameLogicProvider.findWinnerCard(
            cardsOnTable = cardsOnTheTable,
            trump = round.trump
        )
        // The trick number is the previous one plus one, starting at 0: null gives 0, 0 gives 1
        // and 3 gives 4.
        return PickUpBribeMechanicAction(
            whoGotBribePlayerId = winner.playerId,
            numberOfBribe = round.numberOfBribe?.inc() ?: 0
        )
    }

    override fun collectRoundResults(
        action: CardFromClientAction,
        round: Round,
        cardsOnTheTable: List<CardOnTable>,
        players: List<JassPlayer>,
        config: GameConfig
    ): WinnerCombinationsMechanicAction? {
        // Combinations are checked only on the first trick (no trick picked up yet). Every later
        // trick returns null.
        val newCombinations = if (round.numberOfBribe == null) {
            //Уже на этом этапе запоминаем комби игроков
            val currentCombinations = combinationsInteractor.getVerifyingPlayerCombinations(players)
            // Declarations sent with this card are moved to the VERIFYING state and grouped for
            // this player. If none were sent, listOfNotNull adds nothing to the already verifying
            // combinations.
            val playerCombinations = action.combinations?.let {
                val state = CombinationState.VERIFYING
                combinationsInteractor.getPlayerCombinations(
                    state,
                    action.playerId,
                    action.combinations.map { declarationDto ->
                        declarationDto.advanceState(
                            player = players.requirePlayerById(action.playerId),
                            config = config,
                            players = players,
                            newState = state
                        )
                    }
                )
            }
            currentCombinations.plus(listOfNotNull(playerCombinations))
        } else {
            null
        }
        return if (newCombinations != null) {
            // All collected combinations are evaluated together against the round. An empty result
            // becomes null, so nothing is emitted when no combination wins.
            val result = combinationsInteractor.evaluateRound(
                playersCombinations = newCombinations,
                players = players,
                config = config,
                party = round
            )
            if (result.isNotEmpty()) {
                WinnerCombinationsMechanicAction(
                    winnerCombinations = result,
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
        // Only one payload kind is used, checked as text, then phrase tag, then sticker URL. A
        // message with text ignores any phrase or sticker, and one with none of them is logged and
        // yields null.
        return action.message?.let {
            val userInfo = players.requirePlayerById(action.playerId).userInfo
            MessageMechanicAction(
                message = messageFactory.createTextMessage(it, userInfo)
            )
        } ?: action.phraseTag?.let {
            val userInfo = players.requirePlayerById(action.playerId).userInfo
            MessageMechanicAction(
                messageFactory.createPhraseMessage(it, userInfo)
            )
        } ?: action.stickerUrl?.let {
            val userInfo = players.requirePlayerById(action.playerId).userInfo
            MessageMechanicAction(
                message = messageFactory.createUrlMessage(it, userInfo)
            )
        } ?: run {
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
        // The offered combinations are taken from the table's current act, and the client only
        // sends whether it accepts. Any other act throws a BotException.
        return when (val act = table.sceneInfo.actData) {
            is CombinationActData -> {
                CombinationChoiceMechanicAction(
                    isAnnounced = action.isAccepted,
                    combinations = act.combinations,
                    currentTurnPlayerId = action.playerId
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
        // The first list of the split pair becomes team1 and the second becomes team2, each
        // reduced to player ids.
        return teamsLogicProvider.splitByPartner(action.partnerId, players).let {
            TeamsDataMechanicAction(
                team1 = Team(
                    playerIds = it.first.map { player -> player.playerId }
                ),
                team2 = Team(
                    playerIds = it.second.map { player -> player.playerId }
                )
            )
        }
    }
}
