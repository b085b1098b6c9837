// Stand-in for androidx.core.util.Consumer (androidx.core is served only as an Android AAR), under the name its
// callers import (app/flow/FlowConsumerRegistry, app/loader/Loader, app/window/WindowLayoutAdapter).
package pool

/** Receives one value at a time. */
fun interface Callback<T> {
    fun accept(value: T)
}
