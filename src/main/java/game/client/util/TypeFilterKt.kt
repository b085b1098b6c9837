/*
 * Filters expectants by the runtime class of their action.
 */
package game.client.util

import kotlin.reflect.KClass

import game.expectant.Expectant
import game.action.ExpectantAction

fun <R : ExpectantAction> List<Expectant<*>>.firstOfType(clazz: KClass<R>): Expectant<R>? {
    return mapNotNull {
        if (!clazz.isInstance(it.action)) {
            return@mapNotNull null
        }
        @Suppress("UNCHECKED_CAST")
        it as Expectant<R>
    }.lastOrNull()
}
