/*
 * Table-level reads and one write: flows of trump, card events, the pending expectant combination,
 * trick state, per-player trick hands and a flag, a snapshot of deck info with its change stream,
 * and setAccepted.
 */
package app.scene

import game.expectant.ExpectantCombination
import kotlinx.coroutines.flow.Flow
import viewmodel.CardDeckViewModel
import viewmodel.CardStateViewModel
import viewmodel.CombinationsViewModel
import viewmodel.PlayerHandViewModel
import viewmodel.Trump

interface TableSceneContract {
    fun observeTableState(): Flow<Trump>

    fun observeTableEvents(): Flow<CardStateViewModel>

    fun observeExpectant(): Flow<ExpectantCombination?>

    fun getTableInfo(): CardDeckViewModel

    fun setAccepted(isAccepted: Boolean)

    fun observeTrickState(): Flow<CombinationsViewModel?>

    fun observeTrick(playerId: String): Flow<PlayerHandViewModel>

    fun observeFlag(): Flow<Boolean>

    fun observeTableInfoChanges(): Flow<CardDeckViewModel>
}
