package di.kodein

import di.bindings.ContextKey
import di.bindings.Factory
import di.kodein.DependencyContainer.Key

/**
 * Lookup over registered bindings. Each match pairs a key with its bindings and a Factory.
 */
interface BindingRegistry {
    fun <C, A, T : Any> getBindingTriple(key: Key<in C, in A, out T>): Triple<Key<Any, A, T>, List<Binding<Any, A, T>>, Factory<C, Any>>?
    fun <C : Any, A, T : Any> findBindings(
        key: Key<in C, in A, out T>,
        overrideLevel: Int = 0,
        all: Boolean = false
    ): List<Triple<Key<Any, A, T>, Binding<Any, A, T>, Factory<C, Any>>>

    fun getContextList(): List<ContextKey>

    fun searchBindings(search: SearchSpec): List<Triple<Key<*, *, *>, List<Binding<*, *, *>>, Factory<*, *>>>

    val bindingsByKey: Map<Key<*, *, *>, List<Binding<*, *, *>>>
}
