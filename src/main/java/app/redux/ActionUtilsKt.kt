/*
 * Names an action by its toString text before the first parenthesis.
 */
package app.redux

internal fun Action.actionName(): String {
  return try {
    this.toString().split("(").first()
  } catch (e: Exception) {
    ""
  }
}
