/*
 * Converts between MechanicActionDto and ExpectantAction, failing with IllegalStateException from
 * check when the value is not of the required type.
 */
package app.mapper

import app.dto5.MechanicActionDto
import game.action.ExpectantAction
import game.mechanics.MechanicAction

fun MechanicActionDto.toExpectantAction(): ExpectantAction {
  val desc = toDescriptor()
  // Also smart-casts desc.
  check(desc is ExpectantAction) { "Can't support this ExpectantAction $desc" }
  return desc
}

fun ExpectantAction.toExpectantActionDto(): MechanicActionDto {
  check(this is MechanicAction) { "Can't support this ExpectantAction $this" }
  return this.toSchema()
}
