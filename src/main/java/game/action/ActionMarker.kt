package game.action

import app.redux.Action

/**
 * Marks an action that never waits in the buffer (not game.mechanics.ActionMarker, which gives next turns).
 */
interface ActionMarker : Action
