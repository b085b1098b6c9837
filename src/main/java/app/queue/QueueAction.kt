package app.queue

import app.redux.Action

/**
 * Timer queue actions: the timer middleware runs a job per tag, the queue reducer keeps the tags in the state.
 */
sealed class QueueAction : Action
