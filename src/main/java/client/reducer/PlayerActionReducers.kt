/*
 * Builds the client-side reducer that turns every ClientAction into a new GameState by copying,
 * never by mutation. Most branches swap one field of the client state taken from
 * requireClientState. A few also read the table: the last-bribe and game-info panels are built
 * from table data when opened. UpdateConfigAction merges optional config and user info into the
 * table. UpdateMessagesCountAction hands the table to decrementCounter with the player id fixed
 * when the reducer is created. InitClientStateAction is the only branch that builds a ClientState
 * from scratch instead of going through requireClientState.
 */
package client.reducer

import app.client.state.ClientState
import app.client.state.CombinationToAnnounceState
import app.client.state.GameInfoState
import app.client.state.LastBribeState
import app.redux.Action
import app.redux.Reducer
import app.state.actions.ClientAction
import app.state.actions.ClientMessageEvent
import app.state.actions.CombinationAction
import app.state.actions.CombinationSelection
import app.state.actions.ForegroundMessage
import app.state.actions.IgnoreAction
import app.state.actions.InfoMessageAction
import app.state.actions.InitClientStateAction
import app.state.actions.NoneAction
import app.state.actions.OfferCombinationsAction
import app.state.actions.ResetErrorAction
import app.state.actions.SceneActivationAction
import app.state.actions.SceneTutorialAction
import app.state.actions.SwitchChatAction
import app.state.actions.SwitchGameInfoAction
import app.state.actions.SwitchLastBribeAction
import app.state.actions.SwitchSettingAction
import app.state.actions.TutorialPassedAction
import app.state.actions.UpdateConfigAction
import app.state.actions.UpdateMessagesCountAction
import game.client.util.requireClientState
import game.player.filterById
import game.state.GameState
import app.config.GameStatus
import game.user.filterActivePlayers
import game.user.filterReady
import game.user.findOnlyBidder

/**
 * currentPlayerId is captured once here and read only by the UpdateMessagesCountAction branch, so
 * every counter update goes to that one player.
 */
fun createReducer(
    currentPlayerId: String,
    clientLifecycleReducer: ClientLifecycleReducer
): Reducer<GameState> =
    object : Reducer<GameState> {

        // reduce casts without checking, so it must only be given actions for which this returns
        // true.
        override fun handles(action: Action): Boolean =
            action is ClientAction

        override fun reduce(state: GameState, action: Action): GameState {
            // The when below is an expression with no else, so the language forces it to cover
            // every ClientAction subtype; adding a new subtype will not compile until a branch is
            // added here.
            action as ClientAction
            return when (action) {
                is SwitchChatAction -> state.copy(clientState = state.requireClientState().copy(chatOpened = action.open))
                is SwitchSettingAction -> state.copy(clientState = state.requireClientState().copy(settingsOpened = action.open))
                is SceneTutorialAction -> state.copy(clientState = state.requireClientState().copy(tutorial = action.sceneId))
                is SceneActivationAction -> state.copy(clientState = state.requireClientState().copy(isSceneActive = action.isActive))
                is OfferCombinationsAction -> state.copy(
                    clientState = state.requireClientState().copy(
                        combinations = CombinationToAnnounceState(
                            combinations = action.combinations,
                            acceptedCombinations = action.accepted,
                            declinedCombinations = action.declined
                        )
                    )
                )
                is SwitchLastBribeAction -> state.copy(
                    clientState = state.requireClientState().copy(
                        lastBribe = if (action.open) {
                            // last() and first() throw NoSuchElementException when there are no
                            // bribes or the last bribe has no cards, so this branch needs at least
                            // one finished bribe. The panel records who played that bribe's first
                            // card and the player returned by findOnlyBidder.
                            val bribeCards = state.table.bribes.last().cards
                            LastBribeState(
                                bribeCards.first().playerId,
                                state.table.players.findOnlyBidder().playerId,
                                bribeCards
                            )
                        } else {
                            // Closing drops the stored panel, so the next open rebuilds it from
                            // the table as it is then.
                            null
                        }
                    )
                )
                is SwitchGameInfoAction -> {
                    // The values are a snapshot taken when the panel opens: the first active
                    // player as shuffler and the first ready player as suit chooser. Each is null
                    // when no player matches.
                    state.copy(
                        clientState = state.requireClientState().copy(
                            gameInfo = if (action.open) {
                                GameInfoState(
                                    trump = state.table.trumpSuit,
                                    whoShuffleCardsPlayerId = state.table.players.filterActivePlayers().firstOrNull()?.playerId,
                                    whoChoseSuitPlayerId = state.table.players.filterReady().firstOrNull()?.playerId
                                )
                            } else {
                                null
                            }
                        )
                    )
                }
                is NoneAction -> state.copy(
                    clientState = state.requireClientState().copy(combinations = null)
                )
                is ForegroundMessage -> state.copy(
                    clientState = state.requireClientState().copy(isForeground = action.foreground)
                )
                is InitClientStateAction -> {
                    // Any earlier chat, settings, messages or error are replaced by ClientState
                    // defaults; only the given config is kept.
                    state.copy(clientState = ClientState(config = action.clientConfig))
                }
                is UpdateConfigAction -> {
                    // When action.users is null, players stays null and the table's players are
                    // kept below. Otherwise each table player takes the first remote user with the
                    // same id, and players with no match keep their info. For example, table [A,
                    // B] with remote [B'] gives [A, B']. Remote users not seated at the table are
                    // ignored.
                    val players = action.users
                        ?.let { remoteUsers ->
                            state.table.players
                                .map { player ->
                                    val remoteUser = remoteUsers
                                        .filterById(player.playerId)
                                        .firstOrNull()

                                    player.copy(userInfo = remoteUser ?: player.userInfo)
                                }
                        }

                    state.copy(
                        table = state.table.run {
                            // Every config field in the action is optional; null keeps the current
                            // value, so a partial update changes only the fields sent.
                            copy(
                                config = config.copy(
                                    rulesSetType = action.rulesSetType ?: config.rulesSetType,
                                    rules = action.rules ?: config.rules,
                                    options = action.options ?: config.options
                                ),
                                players = players ?: this.players
                            )
                        },
                        clientState = state.requireClientState().copy(
                            config = action.clientConfig ?: state.requireClientState().config
                        )
                    )
                }
                is ClientMessageEvent -> {
                    val messages = state.requireClientState().messages
                    // Only the last message is compared. The sequence A, B, A still appends the
                    // second A, and an empty list always appends.
                    val lastMessage = messages.lastOrNull()

                    // A message equal to the last one is not added again
                    if (lastMessage?.isSameAs(action.message) == true) {
                        state
                    } else {
                        state.copy(clientState = state.requireClientState().copy(messages = messages + action.message))
                    }
                }
                is CombinationAction -> state.copy(
                    clientState = state.requireClientState().copy(processingCard = action.processingCard)
                )
                is InfoMessageAction -> state.copy(
                    clientState = state.requireClientState().copy(infoMessage = action.message)
                )
                is UpdateMessagesCountAction -> state.copy(
                    table = decrementCounter(state.table, currentPlayerId)
                )
                is ResetErrorAction -> {
                    // Besides clearing the error, this moves the game status back to CREATING and
                    // drops the payload, so the game restarts its setup state.
                    state.copy(
                        clientState = state.requireClientState().copy(error = null),
                        status = GameStatus.CREATING,
                        payload = null
                    )
                }
                is TutorialPassedAction -> state
                is IgnoreAction -> state
            }
        }
    }
