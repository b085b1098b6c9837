/*
 * Declares a lookup of a state by fully qualified name, with one shared empty instance.
 */
package app.nullability

import names.FqName

interface NullabilityStates<T : Any> {

    fun get(fqName: FqName): T

    companion object {

        private val EMPTY_MAP_STATES = MapNullabilityStates<Nothing>(emptyMap())

        fun empty(): NullabilityStates<Nothing> =
            EMPTY_MAP_STATES
    }
}
