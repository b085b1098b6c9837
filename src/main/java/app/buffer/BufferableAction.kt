package app.buffer

import app.redux.Action

/**
 * An action the buffer gate may hold back until the game can take it.
 */
interface BufferableAction : Action
