/*
 * Declares binding lookups keyed by the DI Key. Results come back as keyed triples, as the type's
 * own doc describes.
 */
package di.kodein

import org.kodein.di.DI.Key
import org.kodein.di.DIDefinition
import org.kodein.di.SearchSpecs
import org.kodein.di.bindings.ContextTranslator

/**
 * Lookup over registered bindings. Each match pairs a key with its bindings and a ContextTranslator.
 */
interface BindingRegistry {
    /**
     * The result is nullable, so callers must handle a key with no match.
     */
    fun <C : Any, A, T : Any> getBindingTriple(key: Key<in C, in A, out T>): Triple<Key<Any, A, T>, List<DIDefinition<Any, A, T>>, ContextTranslator<C, Any>>?
    fun <C : Any, A, T : Any> findBindings(
        key: Key<in C, in A, out T>,
        overrideLevel: Int = 0,
        all: Boolean = false
    ): List<Triple<Key<Any, A, T>, DIDefinition<Any, A, T>, ContextTranslator<C, Any>>>

    /**
     * Lists every context translator the registry holds.
     */
    fun getContextList(): List<ContextTranslator<*, *>>

    fun searchBindings(search: SearchSpecs): List<Triple<Key<*, *, *>, List<DIDefinition<*, *, *>>, ContextTranslator<*, *>>>

    /**
     * Raw map from each key to its definitions, without the typed parameters the lookups use.
     */
    val bindingsByKey: Map<Key<*, *, *>, List<DIDefinition<*, *, *>>>
}
