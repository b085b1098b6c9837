/*
 * Declares how each kind of client action, plus whatever players, table cards, round or config it
 * needs, becomes a mechanic action for the game to apply. A played card is handled by three
 * separate calls: one for placing the card, one for the trick winner and one for declared
 * combinations. Callers pick which of these apply at each point.
 */
package game.mechanics.interactor

import app.client.jass.JassTable
import app.game.GameConfig
import app.round.Round
import G9.CardFromClientAction
import G9.CombinationChoiceFromClientAction
import G9.MessageFromClientAction
import G9.PartnerSelectedFromClientAction
import G9.PlayerReadyFromClientAction
import G9.SuitChoiceFromClientAction
import game.mechanics.MechanicAction
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.PutCardMechanicAction
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction
import game.user.JassPlayer
import table.CardOnTable

interface GameMechanicLogicInteractor {

    fun resolveAction(
        action: SuitChoiceFromClientAction,
        players: List<JassPlayer>,
        config: GameConfig
    ): SuitChoiceMechanicAction

    fun resolveCardsAction(
        action: CardFromClientAction,
        cardsOnTheTable: List<CardOnTable>,
        players: List<JassPlayer>,
        config: GameConfig
    ): PutCardMechanicAction

    fun resolveRoundAction(
        action: CardFromClientAction,
        round: Round,
        cardsOnTheTable: List<CardOnTable>,
        players: List<JassPlayer>,
        config: GameConfig
    ): PickUpBribeMechanicAction

    /**
     * Nullable because combination results exist only on some tricks, and the implementation
     * returns null for all others.
     */
    fun collectRoundResults(
        action: CardFromClientAction,
        round: Round,
        cardsOnTheTable: List<CardOnTable>,
        players: List<JassPlayer>,
        config: GameConfig
    ): WinnerCombinationsMechanicAction?

    fun handleMessage(action: MessageFromClientAction, players: List<JassPlayer>): MechanicAction?

    fun handleRequest(action: PlayerReadyFromClientAction): MechanicAction

    /**
     * Takes the whole table because the offered combinations come from its current scene, not from
     * the action.
     */
    fun handleTableAction(action: CombinationChoiceFromClientAction, table: JassTable): MechanicAction

    fun handleTeamSplit(action: PartnerSelectedFromClientAction, players: List<JassPlayer>): MechanicAction
}
