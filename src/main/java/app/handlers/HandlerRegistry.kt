/*
 * Registers FormatHandler instances in a SparseArray keyed by each handler's type.
 */
package app.handlers

import E2.FormatHandler
import android.util.SparseArray

object HandlerRegistry {

  @JvmField
  val handlers = SparseArray<FormatHandler>()

  /**
   * SparseArray.get returns null when no handler is registered for the index.
   */
  fun getHandler(formatIndex: Int) = handlers.get(formatIndex)

  fun register(handler: FormatHandler) {
    handlers.append(handler.type, handler)
  }

}
