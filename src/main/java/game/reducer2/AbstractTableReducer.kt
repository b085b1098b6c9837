/*
 * Base for game reducers that holds a table lifecycle reducer and a card deck service.
 */
package game.reducer2

import card.random.pool.GameCardDeckService
import game.history.TableReducer

abstract class AbstractTableReducer(
    val tableLifecycleReducer: TableReducer,
    val randomPoolProvider: GameCardDeckService,
) : GameReducer
