/*
 * Answers per-name state lookups from a fixed map, passing each fully qualified name through a
 * memoized function that a StorageManager builds around NullabilityAnnotationLookup.
 */
package app.nullability

import storage.MemoizedFunction
import storage.StorageManager
import names.FqName
import names.NullabilityAnnotationLookup

internal class MapNullabilityStates<T : Any>(
    val states: Map<FqName, T>,
) : NullabilityStates<T> {

    private val storageManager =
        StorageManager("Java nullability annotation states")

    private val cache: MemoizedFunction<FqName, T> =
        storageManager.createMemoizedFunction<FqName, T> { fqName ->
            NullabilityAnnotationLookup.lookup(fqName, states)
        }

    override fun get(fqName: FqName): T =
        cache.invoke(fqName)
}
