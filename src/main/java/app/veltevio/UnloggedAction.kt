/*
 * Marker interface: the logging middleware does not log actions that implement it.
 */
package app.veltevio

import app.redux.Action

interface UnloggedAction : Action
